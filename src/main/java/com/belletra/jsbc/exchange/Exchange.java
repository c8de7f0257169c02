/*
 * Builds a dialog with two gold-pack buttons and a close button. Each button is labelled from its
 * PayItem. On click it closes the dialog and pays through PaymentManager's Payment. Only a result
 * of 1 adds the pack's gold to PlayerInfo, saves through Init.save and toasts the new total.
 */
package com.belletra.jsbc.exchange;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.linkyun.car9.R;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 使用人民币兑换金币: 提供 "Gold" 与 "Gold4Yuan" 两种金币包
 */
public class Exchange {

	private Activity mActivity;
	private Dialog mDialog;

	public Exchange(Activity activity) {
		mActivity = activity;
		mDialog = new Dialog(activity);
		mDialog.setTitle("使用人民币兑换金币");
		mDialog.setContentView(R.layout.exchange_dialog);
		initButton(R.id.exchange_gold, "Gold");
		initButton(R.id.exchange_gold4yuan, "Gold4Yuan");
		mDialog.findViewById(R.id.exchange_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * name must be among the loaded pay items, since its price and gold fill the label; e.g. 4
	 * yuan and 400 gold give "4元兑换400金币".
	 */
	private void initButton(int id, final String name) {
		final PayItem item = PaymentManager.getInstance().getPayItem(name);
		Button button = mDialog.findViewById(id);
		button.setText(item.getPriceRmb() + "元兑换" + item.getGiveGold() + "金币");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before paying, so it stays closed whatever the payment result.
				mDialog.dismiss();
				if (PaymentManager.getInstance().getPayment().pay(mActivity, name) == 1) {
					PlayerInfo.setMoney(PlayerInfo.getMoney() + item.getGiveGold());
					Init.save(mActivity);
					Toast.makeText(mActivity, "兑换成功，现有金币：" + PlayerInfo.getMoney(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void show() {
		mDialog.show();
	}
}
