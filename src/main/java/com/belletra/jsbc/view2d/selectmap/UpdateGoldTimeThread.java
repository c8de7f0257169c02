/*
 * Runs on the main looper, not on its own thread. start queues the first tick one second later,
 * and each run re-posts itself until destroy removes the pending callback. Each tick redraws the
 * wait for whichever map setCurrentMapId chose last.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.linkyun.car9.R;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 黄金赛倒计时: 每秒在UI线程上刷新画廊中间的黄金赛还要等待的时间, 等完时显示可以进入
 */
public class UpdateGoldTimeThread implements Runnable {
	private Activity mActivity;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int mCurrentMapId;

	public UpdateGoldTimeThread(Activity activity) {
		mActivity = activity;
	}

	public void start() {
		mHandler.postDelayed(this, 1000);
	}

	public void destroy() {
		mHandler.removeCallbacks(this);
	}

	public void setCurrentMapId(int mapId) {
		mCurrentMapId = mapId;
	}

	@Override
	public void run() {
		updateGoldTime(mCurrentMapId);
		// Re-posting after the update keeps the one-second period going until destroy.
		mHandler.postDelayed(this, 1000);
	}

	public void updateGoldTime(int mapId) {
		if (!Util.isGoldRace(mapId)) {
			return;
		}
		// The remaining wait in ms for a gold map; for example, 95000 shows as 01:35.
		long time = Util.checkIsHasMap(mapId);
		Util.showTime(mActivity.findViewById(R.id.select_map_gold_time_1),
				mActivity.findViewById(R.id.select_map_gold_time_2),
				mActivity.findViewById(R.id.select_map_gold_time_3),
				mActivity.findViewById(R.id.select_map_gold_time_4), time, 2);
		if (time == 0) {// 等完了, 可以进入
			mActivity.findViewById(R.id.select_map_gold_text).setBackgroundResource(R.drawable.select_map_can_gold_text);
		}
	}
}
