/*
 * Builds the game activity under Robolectric before each test and calls its static methods the way
 * the native game does. Effects are read back from the log tags that the library stubs write,
 * gathered through Logs, and from the intents Robolectric records on the activity's shadow. Calls
 * from another thread are checked only after the main looper has been idled.
 */
package com.evsabex.sevenstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * The Tracker stub logs each hit as its tracking id, " hit " and the hit map, so every
	 * expected event line starts with this.
	 */
	private static final String HIT = "UA-00000000-0 hit ";

	private ActivityController<AppActivity> controller;
	private AppActivity game;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		game = controller.get();
	}

	@Test
	public void gameScreenKeepsTheScreenOnWithHiddenPlusOneAndBottomBanner() {
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof FrameLayout);
		// Child 0 is the frame that the engine activity sets as its content view, and the +1
		// layout lives inside it; the banner is a second child of content, pinned bottom centre.
		assertEquals(content.getChildAt(0), AppActivity.plusOneLayout.getParent());
		assertEquals(View.GONE, AppActivity.plusOneLayout.getVisibility());
		assertTrue(content.getChildAt(1) instanceof AdView);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				((FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams()).gravity);
	}

	@Test
	public void levelEventsReachTheGlobalTracker() throws InterruptedException {
		AppActivity.trackLevelPassEvent("7");
		AppActivity.trackLevelFailEvent("8");

		// The hit map keeps insertion order, so category, action and label always print in that
		// order and whole strings can be compared.
		assertTrue(Logs.of("GoogleAnalytics").containsAll(Arrays.asList(
				HIT + "{category=SSAnd-level, action=complete, label=Level-7}",
				HIT + "{category=SSAnd-level, action=Fail, label=Level-8}")));

		// Two events from the game's thread, both queued before the UI thread runs either.
		fromGameThread(() -> { AppActivity.trackLevelPassEvent("9"); AppActivity.trackLevelFailEvent("10"); });
		// Both hits must appear, so a call queued while an earlier one is still waiting must not
		// drop or replace it.
		assertTrue(Logs.of("GoogleAnalytics").containsAll(Arrays.asList(
				HIT + "{category=SSAnd-level, action=complete, label=Level-9}",
				HIT + "{category=SSAnd-level, action=Fail, label=Level-10}")));
	}

	/** Runs the calls on another thread, as the native game does, then lets the UI thread run. */
	private static void fromGameThread(Runnable calls) throws InterruptedException {
		// join() makes sure every post from the other thread is queued before idle() runs the main
		// looper; idle() runs only tasks due now, not delayed ones.
		Thread game = new Thread(calls);
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(instrumentedPackages = "com.evsabex.sevenstars") // so that the game's clock is the looper's
	public void interstitialPausesTheEngineAndKeepsItsGaps() {
		AppActivity.showAds();
		AppActivity.showAds();
		// The second call falls inside the gap after the first, so there is one show; its pause
		// and resume come together because the interstitial stub closes its ad as soon as it is
		// shown.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> oneShow = Arrays.asList("engine paused", "engine resumed");
		assertEquals(oneShow, Logs.of("Cocos2dxHelper"));

		// 91 s later the 90 s gap of showAds is over, the 120 s gap of showAdsNow is not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		AppActivity.showAdsNow();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(oneShow, Logs.of("Cocos2dxHelper"));
		AppActivity.showAds();
		shadowOf(Looper.getMainLooper()).idle();
		// 91 s is past the 90 s gap of showAds, so a second pause and resume make four lines.
		assertEquals(4, Logs.of("Cocos2dxHelper").size());
	}

	@Test
	public void plusOneButtonIsShownAndHidden() {
		AppActivity.showPlusOneButton();
		assertEquals(View.VISIBLE, AppActivity.plusOneLayout.getVisibility());
		AppActivity.hidePlusOneButton();
		assertEquals(View.GONE, AppActivity.plusOneLayout.getVisibility());
	}

	@Test
	public void drawNodesNeedAScreenWiderThan320Pixels() {
		ShadowDisplay display = shadowOf(game.getWindowManager().getDefaultDisplay());
		display.setWidth(320);
		// 320 gives 0 and 321 gives 1, so the width must be strictly greater than 320 pixels.
		assertEquals(0, AppActivity.IsDrawNodeAllowed());
		display.setWidth(321);
		assertEquals(1, AppActivity.IsDrawNodeAllowed());
	}

	@Test
	public void scoreShareOpensTheChooserWithTheScore() throws InterruptedException {
		AppActivity.showFBShareWithScore("1234");

		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The spaces around 1234 make the score match as a whole word, not as part of a longer
		// number.
		assertTrue(sharedText(chooser).contains(" 1234 "));

		fromGameThread(() -> { AppActivity.showFBShareWithScore("10"); AppActivity.showFBShareWithScore("20"); });
		// The latest start comes first.
		assertTrue(sharedText(shadowOf(game).getNextStartedActivity()).contains(" 20 "));
		assertTrue(sharedText(shadowOf(game).getNextStartedActivity()).contains(" 10 "));
	}

	private static String sharedText(Intent chooser) {
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void inviteShareOpensTheMessengerOrFallsBackToTheChooser() {
		// With checkActivities on, an intent that no registered activity resolves throws
		// ActivityNotFoundException instead of being recorded, so the test decides which apps
		// exist.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		allowChooser();

		// Without the messenger the call still returns 1, the share goes through the chooser, and
		// both the whatsApp and whatsAppNotAvail hits are logged.
		assertEquals(1, AppActivity.showWhatsAppShare());
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
		assertTrue(Logs.of("GoogleAnalytics").containsAll(Arrays.asList(
				HIT + "{category=SSAnd-ExtraLife, action=Share, label=whatsApp}",
				HIT + "{category=SSAnd-ExtraLife, action=Share, label=whatsAppNotAvail}")));

		ComponentName picker = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
		install(picker, IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
		AppActivity.showWhatsAppShare();
		// Once that package answers ACTION_SEND for text/plain, the invite goes straight to it
		// rather than through the chooser.
		Intent invite = shadowOf(game).getNextStartedActivity();
		assertEquals(picker, invite.getComponent());
		assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("download"));
	}

	@Test
	public void sharePopupFallsBackToTheChooserWithoutAnalytics() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		allowChooser();

		AppActivity.showSharePopup();

		assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
		assertFalse(Logs.of("GoogleAnalytics").toString().contains("Share"));
	}

	/** The system's chooser, so that a share resolves while missing apps are reported missing. */
	private void allowChooser() {
		install(new ComponentName("android", "com.android.internal.app.ChooserActivity"), new IntentFilter(Intent.ACTION_CHOOSER));
	}

	private void install(ComponentName activity, IntentFilter filter) {
		// Implicit startActivity intents match only filters that carry the default category, so
		// without it neither the chooser nor the picker would resolve.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	@Test
	public void destroyedGameDestroysItsBanner() {
		controller.pause().stop().destroy();

		// The AdView stub logs its unit id when destroyed, so this checks that destroy was called
		// on the game's banner.
		assertTrue(Logs.of("AdView").contains("banner ca-app-pub-0000000000000000/1111111111 destroyed"));
	}
}
