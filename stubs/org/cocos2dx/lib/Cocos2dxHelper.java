// Stand-in for the cocos2d-x engine's helper: the engine's pause and resume only log that they ran.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

	public static void onPause() {
		Log.i("Cocos2dxHelper", "engine paused");
	}

	public static void onResume() {
		Log.i("Cocos2dxHelper", "engine resumed");
	}
}
