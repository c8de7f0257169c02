/*
 * Gift dialog titled for the newbie-guide pack, listing the given item counts without a close
 * button.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

import java.util.HashMap;

/** 新手引导完成后赠送的礼包 */
public class MyDialogNewbieGuide {

	public static class Builder extends GiftDialog.Builder {
		public Builder(Context context, HashMap<String, Integer> gift) {
			super(context, "新手引导礼包", gift);
		}
	}
}
