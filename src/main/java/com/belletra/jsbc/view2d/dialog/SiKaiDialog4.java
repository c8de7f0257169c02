/*
 * Paid gift dialog for pack PAY_IDX3, with the fixed 10-yuan text and a close button that runs the
 * default onClose.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

import com.belletra.jsbc.main.MainActivity;

import java.util.HashMap;

/** MainActivity.PAYDES[3] 的付费礼包 */
public class SiKaiDialog4 {

	public static class Builder extends GiftDialog.Builder {
		public Builder(Context context, HashMap<String, Integer> gift) {
			super(context, MainActivity.PAY_IDX3);
		}
	}
}
