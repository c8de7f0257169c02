/*
 * Builds the gold-race result view with the coins grabbed and the previous record, reusing
 * FinishNormal.build without the play-again button.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;

/**
 * 黄金赛的结算界面：抢到的金币和上次的记录，返回选地图(黄金赛要等待，不能马上再来)
 */
public class FinishGold {

	private Activity mActivity;
	private long mGold;
	private long mRecord;

	public FinishGold(Activity activity, long gold, long record) {
		mActivity = activity;
		mGold = gold;
		mRecord = record;
	}

	public View showFinish() {
		return FinishNormal.build(mActivity, "抢到金币 " + mGold + "\n上次记录 " + mRecord, false);
	}
}
