// Stand-in for the JNE billing SDK: answers every payment at once as failed; only a test may make it pay.
package com.jiangnane.paysdk;

import java.util.HashMap;

import android.app.Activity;

public class JNEPay {
	private static final int NO_BILLING = 1; // 失败原因：没有计费服务
	private static boolean sTestPay;

	public static void init(Activity activity) {
	}

	// 仅供测试：true 时每次支付都成功
	public static void setTestPay(boolean pay) {
		sTestPay = pay;
	}

	public static void pay(Activity activity, HashMap<String, String> params, JNEPayListener listener) {
		if (sTestPay) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, NO_BILLING);
		}
	}
}
