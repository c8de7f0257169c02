package com.belletra.jsbc.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/** 调试窗口: 在界面上方显示应用的内存使用, 每秒更新 */
public class MemProfilingWindow {

	public static void enable(Context context, Class<?> cls) {
		final TextView tv = new TextView(context);
		tv.setTextColor(Color.YELLOW);
		((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(tv);
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Runtime rt = Runtime.getRuntime();
				tv.setText("内存: " + (rt.totalMemory() - rt.freeMemory()) / 1024 + "K / " + rt.maxMemory() / 1024 + "K");
				handler.postDelayed(this, 1000);
			}
		});
	}
}
