/*
 * Shows a splash layout with a bottom banner. If newGameURL is set at creation, it opens that link
 * and closes. Otherwise it waits 700 ms, loads the native library named in the manifest meta-data,
 * and starts AppActivity. Pause and resume are reported to the analytics agent.
 */
package com.evsabex.sevenstars;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

public class LoadingScreen extends Activity {

	public static LoadingScreen _LoadingActivity;
	public static String newGameURL = null;
	private Handler m_handler = new Handler();
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_screen);


		// The field is cleared after opening, so the next creation takes the game path. The banner
		// code below still runs on both branches.
		if (newGameURL != null) {
			OpenMoreGamesLink();
			newGameURL = null;
			finish();
		} else {
	
		m_handler.postDelayed(new Runnable() {
			public void run() {
				try {
					
					ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
					// Any exception here, such as missing meta-data, skips startGame and leaves
					// the splash showing.
					String libName = ai.metaData.getString("android.app.lib_name");
					Loader.load( libName );
						startGame();
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 700L);
		}
		
		
		 mAdView = new AdView(this);
		 	mAdView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
		 	mAdView.setAdSize(AdSize.BANNER);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			
			 // Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad.
			mAdView.loadAd(adRequest);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			addContentView(mAdView,params);

	}

	public void OpenMoreGamesLink() {
		if (newGameURL != null) {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newGameURL)));
		}
	}

	private void startGame() {
		startActivity(new Intent(this, AppActivity.class));
		// Finishing removes the splash from the back stack, so Back from the game does not return
		// to it.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving within the 700 ms starts no game.
		m_handler.removeCallbacksAndMessages(null);
		// mAdView is created in onCreate on every path, so it is never null here.
		mAdView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
