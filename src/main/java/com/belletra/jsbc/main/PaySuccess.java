/*
 * Callback that gives a screen the outcome and pay index of a payment.
 */
package com.belletra.jsbc.main;

/**
 * MainActivity把支付结果交给登记为MainActivity.paySuccess的界面
 */
public interface PaySuccess {
	void PaySuccess(boolean bSuccess, int nPayIdx);
}
