/*
 * Shows a yellow memory readout on top of each resumed activity and refreshes it every second. One
 * callback object is registered on the Application and owns a main-looper Handler and the current
 * TextView. A resume builds and attaches a new view and starts the run loop; a pause stops the
 * loop and detaches the view.
 */
package com.belletra.jsbc.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/** 调试窗口: 启用后在进程内每个界面的上方显示应用的内存使用, 每秒更新当前界面的 */
public class MemProfilingWindow implements Application.ActivityLifecycleCallbacks, Runnable {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TextView mView;

	public static void enable(Context context, Class<?> cls) {
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new MemProfilingWindow());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// A new view is made on each resume, because the previous one was detached from the paused
		// activity's window.
		mView = new TextView(activity);
		mView.setTextColor(Color.YELLOW);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mView);
		run();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Stopping the loop first keeps run from writing to a view that is being removed.
		mHandler.removeCallbacks(this);
		((ViewGroup) mView.getParent()).removeView(mView);
	}

	@Override
	public void run() {
		Runtime rt = Runtime.getRuntime();
		// Used heap is total minus free, in KB; e.g. 48 MB total with 16 MB free shows 32768K.
		mView.setText("内存: " + (rt.totalMemory() - rt.freeMemory()) / 1024 + "K / " + rt.maxMemory() / 1024 + "K");
		mHandler.postDelayed(this, 1000);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
