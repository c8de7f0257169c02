// Stand-in for the game engine's (f3d) Config3D: only the debug flag is used.
package com.belletra.f3d.config;

public class Config3D {
	public static boolean debug;
}
