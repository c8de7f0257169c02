/*
 * Builder that inflates the store_buy_dialog layout at construction, sets the item-name image, and
 * wraps the layout in an AlertDialog with buy and cancel buttons.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.linkyun.car9.R;

/**
 * 商店购买道具: 道具名图片、数量(左右箭头)、总价, store_num_gone 保存数量
 */
public class MyDialogStoreBuyProp {

	public static class Builder {
		private Context mContext;
		private View mLayout;
		private DialogInterface.OnClickListener mPositiveListener;

		public Builder(Context context, int textRes) {
			mContext = context;
			mLayout = LayoutInflater.from(context).inflate(R.layout.store_buy_dialog, null);
			((ImageView) mLayout.findViewById(R.id.store_buy_text)).setImageResource(textRes);
		}

		/**
		 * Exposes the inflated layout; views changed through it show in the dialog that create
		 * builds.
		 */
		public View getLayout() {
			return mLayout;
		}

		public Builder setLeftButton(View.OnClickListener listener) {
			// Arrow listeners attach at once because the layout already exists, while the buy
			// listener waits until create.
			mLayout.findViewById(R.id.store_buy_left).setOnClickListener(listener);
			return this;
		}

		public Builder setRightButton(View.OnClickListener listener) {
			mLayout.findViewById(R.id.store_buy_right).setOnClickListener(listener);
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			mPositiveListener = listener;
			return this;
		}

		public Dialog create() {
			// The cancel button has no listener, so it only closes the dialog.
			return new AlertDialog.Builder(mContext).setView(mLayout)
					.setPositiveButton("购买", mPositiveListener)
					.setNegativeButton("取消", null).create();
		}
	}
}
