/*
 * Checks the splash activity's timed hand-over to the game, the cancelling of that hand-over when
 * the splash is left early, a pending more-games link, and session reports to both analytics
 * stubs. LoadingScreen.newGameURL is static and outlives any activity, so clearLink resets it
 * after each test.
 */
package com.evsabex.sevenstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

	@After
	public void clearLink() {
		LoadingScreen.newGameURL = null;
	}

	@Test
	public void launchLoadsTheLibraryAndHandsOverToTheGameAfterADelay() {
		LoadingScreen splash = Robolectric.buildActivity(LoadingScreen.class).setup().get();

		// idle() runs only tasks due now, so no game has started yet; moving the clock 700 ms lets
		// the delayed hand-over run.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

		assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingBeforeTheDelayStartsNoGameAndDestroysTheBanner() {
		LoadingScreen splash = Robolectric.buildActivity(LoadingScreen.class).setup().pause().stop().destroy().get();

		// Even a full second later no game starts, so the delayed start is expected to be dropped
		// along with the destroyed splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(Logs.of("AdView").contains("banner ca-app-pub-0000000000000000/2222222222 destroyed"));
	}

	@Test
	public void pendingMoreGamesLinkOpensInsteadOfTheGame() {
		LoadingScreen.newGameURL = "https://example.com/more-games";
		LoadingScreen splash = Robolectric.buildActivity(LoadingScreen.class).setup().get();

		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("https://example.com/more-games"), opened.getData());
		assertNull(LoadingScreen.newGameURL);
		assertTrue(splash.isFinishing());
		// A second later still nothing follows, so the link takes the place of the hand-over
		// instead of coming before it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void sessionsAreReportedToBothAnalytics() {
		Robolectric.buildActivity(LoadingScreen.class).setup().pause();
		Robolectric.buildActivity(AppActivity.class).setup().pause().stop();

		// The list must match exactly, so AppActivity adds no MobclickAgent lines, while its start
		// and stop do reach GoogleAnalytics.
		assertEquals(Arrays.asList("session start: LoadingScreen", "session end: LoadingScreen"), Logs.of("MobclickAgent"));
		assertTrue(Logs.of("GoogleAnalytics").containsAll(Arrays.asList("activity start: AppActivity", "activity stop: AppActivity")));
	}
}
