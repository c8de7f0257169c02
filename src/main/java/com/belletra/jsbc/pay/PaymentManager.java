/*
 * Lazily created singleton that owns one Payment and looks pay items up in ExtConfig.PAY_ITEMS, so
 * ExtConfig.init must run before getPayItem finds anything.
 */
package com.belletra.jsbc.pay;

import com.belletra.jsbc.config.ExtConfig;
import com.belletra.jsbc.payitem.PayItem;

/**
 * 计费点和支付的入口
 */
public class PaymentManager {
	private static PaymentManager mInstance;
	private final Payment mPayment = new Payment();

	public static PaymentManager getInstance() {
		if (mInstance == null) {
			mInstance = new PaymentManager();
		}
		return mInstance;
	}

	/** 计费点，没有时为null */
	public PayItem getPayItem(String name) {
		return ExtConfig.PAY_ITEMS.get(name);
	}

	public Payment getPayment() {
		return mPayment;
	}
}
