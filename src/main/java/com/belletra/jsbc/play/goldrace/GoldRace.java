/*
 * Replaces Race's reset and tick, leaving out opponents, laps and item boxes. Each tick drives the
 * player, turns whole metres into gold and counts the map time down. The race ends when the
 * elapsed mTime reaches the map time.
 */
package com.belletra.jsbc.play.goldrace;

import android.app.Activity;
import android.content.Context;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 黄金赛，和 Race 一样是引擎比赛的简单替身：限定的时间里跑得越远，金币越多。
 */
public class GoldRace extends Race {

	/** 为 true 时金币是平时的5倍(首次黄金赛或买了门票) */
	public static boolean GIVE_BIG_GOLD;

	private long mGold;

	public GoldRace(Activity activity) {
		super(activity);
	}

	@Override
	protected void reset() {
		mGold = 0;
		mView.updateGoldNum(0);
		mView.updateTime(mMap.getTime());
	}

	@Override
	protected void tick() {
		drive();
		// e.g. 1234.7 m gives 2468 gold, or 12340 with GIVE_BIG_GOLD.
		mGold = (long) mDistance * (GIVE_BIG_GOLD ? 10 : 2);
		mView.updateGoldNum(mGold);
		// Shows the time left, which starts at mMap.getTime() through reset.
		mView.updateTime(mMap.getTime() - mTime);
		if (mTime >= mMap.getTime()) {
			finish();
			saveResult(mActivity, PlayerInfo.MAP_ID, mGold);
			mView.showFinish();
		}
	}

	/** 保存黄金赛的结果：金币加到钱里并记下，开始这张地图的等待 */
	public static void saveResult(Context context, int map, long gold) {
		PlayerInfo.setMoney(PlayerInfo.getMoney() + (int) gold);
		// Only maps 50, 51 and 52 keep a last-gold value, but every map gets its timestamp.
		switch (map) {
		case 50:
			PlayerInfo.mLastGetGoldNumRace50 = gold;
			break;
		case 51:
			PlayerInfo.mLastGetGoldNumRace51 = gold;
			break;
		case 52:
			PlayerInfo.mLastGetGoldNumRace52 = gold;
			break;
		}
		PlayerInfo.mGoldRaceTime.put(map, System.currentTimeMillis());
		PlayerInfo.mGoldGuide = false;
		Report.mission.onCompleted(getCurrentRaceName());
		Init.save(context);
	}
}
