/*
 * Reads the SUB_CHANNEL string from the app's manifest meta-data; returns null when there is no
 * meta-data or the package lookup fails.
 */
package com.belletra.jsbc.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UtilCode {
	/** 清单meta-data中的子渠道号 */
	public static String getSubChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("SUB_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
