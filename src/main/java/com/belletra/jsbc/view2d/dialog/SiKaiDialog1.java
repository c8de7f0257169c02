/*
 * Paid gift dialog for pack PAY_IDX0 whose close also quits the app when MainActivity.isExit is
 * set.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

import com.belletra.jsbc.main.MainActivity;

import java.util.HashMap;

/** MainActivity.PAYDES[0] 的付费礼包 */
public class SiKaiDialog1 {

	public static class Builder extends GiftDialog.Builder {
		public Builder(Context context, HashMap<String, Integer> gift) {
			super(context, MainActivity.PAY_IDX0);
		}

		/** 退出时弹出的礼包, 关闭后询问是否退出 */
		@Override
		protected void onClose() {
			if (MainActivity.isExit) {
				// The flag is cleared first so a later close does not quit.
				MainActivity.isExit = false;
				MainActivity.getInstance().exit();
			}
		}
	}
}
