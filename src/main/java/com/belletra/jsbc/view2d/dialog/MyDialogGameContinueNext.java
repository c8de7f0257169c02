/*
 * Gift dialog titled for the pack after a win, listing the given item counts without a close
 * button.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

import java.util.HashMap;

/** 比赛胜利后的大礼包 */
public class MyDialogGameContinueNext {

	public static class Builder extends GiftDialog.Builder {
		public Builder(Context context, HashMap<String, Integer> gift) {
			super(context, "过关大礼包", gift);
		}
	}
}
