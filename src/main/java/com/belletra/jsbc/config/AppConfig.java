/*
 * Holds two boolean switches that are fixed at build time.
 */
package com.belletra.jsbc.config;

public class AppConfig {
	/** 金币不足买车时引导玩家到商城 */
	public static final boolean ENABLE_BIG_FEE_USE_GOLD = true;
	/** 显示内存调试窗口 */
	public static final boolean ENABLE_DEBUG_WINDOW = false;
}
