/*
 * Gift dialog titled for the lucky pack, listing the given item counts without a close button.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

import java.util.HashMap;

/** 登录赠送的随机道具礼包 */
public class MyDialogGiftNotice {

	public static class Builder extends GiftDialog.Builder {
		public Builder(Context context, HashMap<String, Integer> gift) {
			super(context, "幸运礼包", gift);
		}
	}
}
