/*
 * Derives report values from PlayerInfo; e.g. 2 owned cars and 3 maps with a best time give level
 * 5, or 6 while racing a new map.
 */
package com.belletra.jsbc.report;

import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 数据上报用的玩家状态
 */
public class ReportHelper {
	public static boolean isNewPlayer;
	/** 新手指导完毕后的首次比赛 */
	public static boolean isFirstRace;

	/** 玩家等级：拥有的车辆数加上完成过的地图数 */
	public static int getPlayerLv() {
		return PlayerInfo.car.size() + PlayerInfo.mBestTime.size();
	}

	/** 比赛中的等级：把正在比赛的新地图算作已完成 */
	public static int getPlayerLvWhenRacing() {
		return getPlayerLv() + (PlayerInfo.mBestTime.containsKey(PlayerInfo.MAP_ID) ? 0 : 1);
	}
}
