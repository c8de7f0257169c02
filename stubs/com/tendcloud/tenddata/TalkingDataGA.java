// Stand-in for the TalkingData game analytics SDK: logs what it is told.
package com.tendcloud.tenddata;

import java.util.Map;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class TalkingDataGA {
	static void log(String msg) {
		Log.d("TalkingData", msg);
	}

	/**
	 * This stub only logs, while the real SDK starts its analytics reporting.
	 */
	public static void init(Context context, String appId, String channel) {
		log("init " + appId + " " + channel);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onEvent(String id, Map<String, ?> params) {
		log("onEvent " + id + " " + params);
	}

	public static void onPause(Context context) {
		log("onPause " + context);
	}
}
