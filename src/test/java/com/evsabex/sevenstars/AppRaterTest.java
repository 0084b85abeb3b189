/*
 * Launches the game activity again and again to drive AppRater, then reads the dialogs that
 * Robolectric recorded. Robolectric gives each test fresh preferences, so each test starts from a
 * count of 0.
 */
package com.evsabex.sevenstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	private static AppActivity launch() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Clicks a button of the latest prompt; the dialog hands the click on through the main looper. */
	private static void choose(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptComesOnTheThirdLaunchLaterCountsAgainAndNoThanksEndsIt() {
		launch();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		choose(AlertDialog.BUTTON_NEUTRAL);
		launch();
		launch();
		// Later reset the count, so the next two launches count 1 and 2 and add no dialog; the
		// third counts 3 and adds the second.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		launch();
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		choose(AlertDialog.BUTTON_NEGATIVE);
		for (int i = 0; i < 4; i++) {
			launch();
		}
		// No thanks set the stop flag, so four more launches show nothing.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateOpensTheStorePage() {
		launch();
		launch();
		AppActivity game = launch();

		choose(AlertDialog.BUTTON_POSITIVE);

		// The Rate click starts the store page from the third activity, so that activity's shadow
		// records the intent.
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(AppActivity.PLAYSTORE_URL), store.getData());
	}
}
