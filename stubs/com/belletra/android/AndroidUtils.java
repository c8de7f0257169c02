// Stand-in for the maker's Android helper AndroidUtils: the launcher-shortcut broadcast for the app.
package com.belletra.android;

import android.content.Context;
import android.content.Intent;

public class AndroidUtils {
	public static void addShortcutToDesktop(Context context, int nameRes, int iconRes) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		context.sendBroadcast(shortcut);
	}
}
