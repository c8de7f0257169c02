/*
 * Inflates the gold-race HUD and keeps its coin and remaining-time labels, which are refreshed
 * through updateGold and updateGoldTime. The record for the current map is read once from
 * PlayerInfo at construction, so later changes to PlayerInfo do not reach getRecordGoldNum.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.linkyun.car9.R;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 黄金赛的2D界面：金币、剩余时间、暂停按钮和首次的引导图 gold_guide
 */
public class GoldRaceLayout {

	private View mView;
	private TextView mGold, mTime;
	/** 这张地图上次抢到的金币 */
	private long mRecord;

	public GoldRaceLayout(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.race_gold,
				activity.findViewById(R.id.view_2d), false);
		mGold = mView.findViewById(R.id.race_gold);
		mTime = mView.findViewById(R.id.race_gold_time);
		// Only map ids 50, 51 and 52 have a stored record; any other MAP_ID leaves mRecord at 0.
		switch (PlayerInfo.MAP_ID) {
		case 50:
			mRecord = PlayerInfo.mLastGetGoldNumRace50;
			break;
		case 51:
			mRecord = PlayerInfo.mLastGetGoldNumRace51;
			break;
		case 52:
			mRecord = PlayerInfo.mLastGetGoldNumRace52;
			break;
		}
	}

	public View getView() {
		return mView;
	}

	public void disableButton() {
		mView.findViewById(R.id.pause).setEnabled(false);
	}

	public void enableButton() {
		mView.findViewById(R.id.pause).setEnabled(true);
	}

	public long getRecordGoldNum() {
		return mRecord;
	}

	public void updateGold(long gold) {
		mGold.setText("金币 " + gold);
	}

	public void updateGoldTime(long time) {
		// Uses the normal race's minutes:seconds.tenths format, so 65400 ms shows as 01:05.4.
		mTime.setText("剩余 " + NormalRaceLayout.timeText(time));
	}
}
