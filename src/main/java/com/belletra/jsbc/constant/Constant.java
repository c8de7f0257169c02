/*
 * Placeholder initializer: init takes a Context and does nothing.
 */
package com.belletra.jsbc.constant;

import android.content.Context;

/**
 * 全局常量的初始化，现在没有需要从Context读取的常量
 */
public class Constant {
	public static void init(Context context) {
	}
}
