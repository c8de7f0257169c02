/*
 * Pays for named PayItems in yuan through the JNEPay SDK, checks whether gold covers a purchase,
 * and grants the newbie gift. The SDK listener writes the outcome into the shared mResult field,
 * which pay returns.
 */
package com.belletra.jsbc.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.jiangnane.paysdk.JNEPay;
import com.jiangnane.paysdk.JNEPayListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付：用人民币经计费SDK，或用金币
 */
public class Payment {
	private static final int PAY_SUCCESS = 1;
	private static final int PAY_CANCEL = -1;
	private static final int PAY_FAILED = 0;

	private int mResult;

	/**
	 * 经计费SDK支付计费点的价格，失败或取消时以Toast告诉玩家(context为null时用应用的)
	 * 
	 * @return 1 成功，-1 取消，0 失败
	 */
	public int pay(Context context, String name) {
		// The Toast context falls back to MainActivity's application context when context is null;
		// JNEPay gets null unless context is an Activity.
		final Context toastContext = context != null ? context : MainActivity.getInstance().getApplicationContext();
		PayItem item = PaymentManager.getInstance().getPayItem(name);
		// mResult is reset to failed on each call, so an unknown name, or a call where no listener
		// method has run, returns 0.
		mResult = PAY_FAILED;
		if (item == null) {
			return mResult;
		}
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsName", name);
		// e.g. priceRmb 10 sends "1000".
		payParams.put("toolsPrice", item.getPriceRmb() * 100 + ""); // 单位:分
		payParams.put("cpOrderId", MainActivity.creatOrderNum());
		JNEPay.pay(context instanceof Activity ? (Activity) context : null, payParams, new JNEPayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				mResult = PAY_SUCCESS;
			}

			@Override
			public void payFailed(Map<String, String> params, int reasonCode) {
				mResult = PAY_FAILED;
				Toast.makeText(toastContext, "payFailed reasonCode=" + reasonCode, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void payCancel(Map<String, String> params) {
				mResult = PAY_CANCEL;
				Toast.makeText(toastContext, "payCancel", Toast.LENGTH_SHORT).show();
			}
		});
		// Returns mResult as it stands when JNEPay.pay returns; a listener call made after that
		// does not change this return value.
		return mResult;
	}

	/**
	 * 金币是否足够购买num个单价为price的道具，不扣除金币
	 * 
	 * @return 1 足够，0 不足
	 */
	public int payWithGold(Context context, String name, int num, int price) {
		// e.g. 3 items at 200 need at least 600 gold, and exactly 600 passes.
		return PlayerInfo.getMoney() >= num * price ? PAY_SUCCESS : PAY_FAILED;
	}

	/** 领取新手引导礼包：每种道具各1个 */
	public void payForNewbieGuideGift(Context context) {
		PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 1);
		PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 1);
		PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 1);
		// Init.save runs after all three counts are raised.
		Init.save(context);
	}
}
