// Stand-in for the game engine's (f3d) WooUtils: the engine's main-thread Handler (RaceActivity replaces it).
package com.belletra.f3d.util;

import android.os.Handler;
import android.os.Looper;

public class WooUtils {
	public static Handler mainThreadHandler = new Handler(Looper.getMainLooper());
}
