/*
 * Keeps the launch count and the stop flag in the app's private preferences, so both survive
 * restarts; each button's listener captures the same prefs and context that app_launched was
 * given.
 */
package com.evsabex.sevenstars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the game's launches and, once the count reaches LAUNCHES_UNTIL_PROMPT, asks the player to
 * rate the game. Rate and no thanks end the asking for good; later starts the count again.
 */
public class AppRater {

	private static final int LAUNCHES_UNTIL_PROMPT = 3;
	private static final String PREFS = "apprater";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		// A missing key reads as 0, so the first launch stores 1, the second 2, and the third
		// stores 3 and prompts.
		int launchCount = prefs.getInt(LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(LAUNCH_COUNT, launchCount).apply();
		// Any count of 3 or more prompts, so a dialog dismissed without pressing a button leaves
		// the count as it is and shows again on the next launch.
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		new AlertDialog.Builder(context)
			.setTitle("Rate Seven Stars")
			.setMessage("If you enjoy playing Seven Stars, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppActivity.PLAYSTORE_URL)));
				}
			})
			.setNeutralButton("Later", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Back to 0, so three more launches are needed before the next prompt.
					prefs.edit().putInt(LAUNCH_COUNT, 0).apply();
				}
			})
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
				}
			})
			.show();
	}
}
