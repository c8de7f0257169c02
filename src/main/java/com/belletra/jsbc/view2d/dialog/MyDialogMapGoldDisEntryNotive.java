/*
 * Builder for a no-title notice naming the normal track to run before the gold race of
 * PlayerInfo.MAP_ID; its OK button only forwards to the negative listener.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.linkyun.car9.R;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/** 还没有取得黄金赛资格的提示: 先跑完对应的普通赛道 */
public class MyDialogMapGoldDisEntryNotive {

	public static class Builder {
		private Context mContext;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			mNegativeListener = listener;
			return this;
		}

		public Dialog create() {
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.select_map_gold_notive);
			// The track number shown is require + 1, e.g. require 2 reads 赛道3.
			int require = Util.getMap(PlayerInfo.MAP_ID).getRequire();
			((TextView) dialog.findViewById(R.id.select_map_notive_text))
					.setText("还没有取得这场黄金赛的资格。\n先跑完一次赛道" + (require + 1) + "，就能参加。");
			dialog.findViewById(R.id.select_map_notive_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog does not dismiss itself; the listener receives it, and
					// setNegativeButton must be called before the click.
					mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
