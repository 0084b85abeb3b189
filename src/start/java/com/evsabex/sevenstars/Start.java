/*
 * Builds the launcher activity named in the manifest and prints its view tree, then advances the
 * main looper's fake clock. After that it checks this process's memory map for the app's native
 * library and reads which activity the splash started. If that intent names a class, that activity
 * is built and printed too.
 */
package com.evsabex.sevenstars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric as a device would: it launches the manifest's launcher activity,
 * lets 700 ms pass, starts the activity that the app asked for and prints what happened. Not a test:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("launching " + launcher.getSimpleName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		print(splash);

		// Runs all that the main looper has due within the next 700 ms of its fake clock;
		// LoadingScreenTest waits the same time for the splash's hand-over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// The name comes from the manifest's android.app.lib_name meta-data, and mapLibraryName
		// adds the platform's prefix and suffix, so on Linux "game" would become "libgame.so".
		String library = System.mapLibraryName(splash.getPackageManager().getApplicationInfo(splash.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("android.app.lib_name"));
		// A library loaded into this JVM shows up as a mapped file in /proc/self/maps; that file
		// exists only on Linux, and elsewhere this read throws.
		boolean loaded = new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains("/" + library);
		System.out.println("native library " + library + (loaded ? " loaded" : " not loaded"));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println(launcher.getSimpleName() + (splash.isFinishing() ? " finished" : " still open")
				+ "; it asked for " + (next == null ? "nothing" : next));
		// An intent matched only by action names no class to build, so the run ends after printing
		// it.
		if (next == null || next.getComponent() == null) {
			return;
		}
		Class<? extends Activity> game = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		print(Robolectric.buildActivity(game, next).setup().get());
	}

	private static void print(Activity activity) {
		System.out.println(activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
