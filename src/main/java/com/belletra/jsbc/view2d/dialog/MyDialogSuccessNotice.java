/*
 * Shows a one-button AlertDialog saying the purchase succeeded; the button only closes it.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** 购买成功的提示 */
public class MyDialogSuccessNotice {

	public static void success_dialog(Context context) {
		new AlertDialog.Builder(context).setMessage("购买成功").setPositiveButton("确定", null).show();
	}
}
