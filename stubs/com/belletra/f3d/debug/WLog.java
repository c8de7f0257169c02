// Stand-in for the game engine's (f3d) WLog: Android's Log.
package com.belletra.f3d.debug;

import android.util.Log;

public class WLog {
	public static void d(String msg) {
		Log.d("f3d", msg);
	}
}
