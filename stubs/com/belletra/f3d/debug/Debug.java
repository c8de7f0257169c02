// Stand-in for the game engine's (f3d) Debug: logs the time between two profiling marks of one name.
package com.belletra.f3d.debug;

import java.util.HashMap;

public class Debug {
	private static HashMap<String, Long> sMarks = new HashMap<String, Long>();

	public static void startProfiling(String name) {
		sMarks.put(name, System.currentTimeMillis());
	}

	public static void endProfiling(String name) {
		Long start = sMarks.remove(name);
		if (start != null) {
			WLog.d(name + ": " + (System.currentTimeMillis() - start) + " ms");
		}
	}
}
