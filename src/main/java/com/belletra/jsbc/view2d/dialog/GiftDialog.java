/*
 * Builds the shared gift dialog: a title, a text line, a get button and a close button on the
 * gift_dialog layout. The paid-pack constructor uses a PAYDES title and a fixed price text, and
 * allows closing. The gift constructor lists item counts and hides the close button. Subclasses
 * pick a constructor and may override onClose, which runs after the close button or a cancel.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.linkyun.car9.R;
import com.belletra.jsbc.main.MainActivity;

import java.util.HashMap;

/**
 * 礼包对话框的共同部分: 付费礼包(名称、价格、领取、关闭)或赠送礼包(item1..item4 的数量、领取)
 */
public class GiftDialog {

	private static final String[] ITEM_NAMES = {"加速", "导弹", "地雷", "神秘道具"};

	public static class Builder {
		private Context mContext;
		private String mTitle;
		private String mText;
		/**
		 * Only the paid-pack constructor sets this; otherwise it stays false and close is hidden.
		 */
		private boolean mCanClose;
		private DialogInterface.OnClickListener mGetListener;

		/** 付费礼包 MainActivity.PAYDES[pack], 每个10元 */
		protected Builder(Context context, int pack) {
			mContext = context;
			mTitle = MainActivity.PAYDES[pack];
			mText = "价格：10元";
			mCanClose = true;
		}

		/** 赠送礼包, 显示 gift 中各道具的数量 */
		protected Builder(Context context, String title, HashMap<String, Integer> gift) {
			mContext = context;
			mTitle = title;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ITEM_NAMES.length; i++) {
				// gift must hold item1 to item4, as each value is unboxed; the keys map in order
				// to ITEM_NAMES.
				int num = gift.get("item" + (i + 1));
				// e.g. item1=2, item2=0, item3=1, item4=0 gives "加速 ×2  地雷 ×1  ".
				if (num > 0) {
					sb.append(ITEM_NAMES[i]).append(" ×").append(num).append("  ");
				}
			}
			mText = sb.toString();
		}

		/** 关闭之后 */
		protected void onClose() {
		}

		public Builder setGiftGetButton(DialogInterface.OnClickListener listener) {
			mGetListener = listener;
			return this;
		}

		public Dialog create() {
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.gift_dialog, null);
			((TextView) layout.findViewById(R.id.gift_title)).setText(mTitle);
			((TextView) layout.findViewById(R.id.gift_text)).setText(mText);
			layout.findViewById(R.id.gift_get).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setGiftGetButton must be called before the button is pressed; its listener
					// runs before the dialog closes.
					mGetListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					dialog.dismiss();
				}
			});
			View close = layout.findViewById(R.id.gift_close);
			if (mCanClose) {
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// dismiss does not fire the cancel listener, so onClose runs once on
						// either path.
						dialog.dismiss();
						onClose();
					}
				});
				// 返回键关闭和关闭按钮一样
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						onClose();
					}
				});
			} else {
				close.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
