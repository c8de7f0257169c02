/*
 * Static helpers over Init.ALL_CAR, Init.ALL_MAP and PlayerInfo. They check ownership, look up
 * maps by id, answer reward, best-result and gold-race wait queries, unlock maps and show numbers
 * as digit images. Map lookups scan the list in order and return null or a sentinel when no id
 * matches.
 */
package com.belletra.jsbc.view2d.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.linkyun.car9.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapInfo;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 车辆、地图的规则和数字显示
 */
public class Util {
	/** 为true时进入选图界面即开放所有地图 */
	public static boolean unLockAll = false;

	private static final int[] NUM = new int[] { R.drawable.num_0, R.drawable.num_1, R.drawable.num_2,
			R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7,
			R.drawable.num_8, R.drawable.num_9 };

	public static boolean isFileExist(String name, Context context) {
		return context.getFileStreamPath(name).exists();
	}

	public static boolean hasCar(int id) {
		return PlayerInfo.car.contains(id);
	}

	public static boolean checkStreng(int id) {
		return PlayerInfo.streng.contains(id);
	}

	public static boolean hasEnoughGoldToBuy(int carIndex) {
		// Price is in units of ten thousand, so a price of 5 needs at least 50000 money; carIndex
		// is a list position, not a car id.
		return PlayerInfo.getMoney() >= Init.ALL_CAR.get(carIndex).getPrice() * 10000;
	}

	public static MapInfo getMap(int mapId) {
		for (MapInfo map : Init.ALL_MAP) {
			if (map.getId() == mapId) {
				return map;
			}
		}
		return null;
	}

	public static boolean isGoldRace(int mapId) {
		MapInfo map = getMap(mapId);
		return map != null && map.isGold();
	}

	public static int galleryID2MapID(int pos) {
		// A gallery position indexes ALL_MAP directly, since that list is stored in gallery order.
		return Init.ALL_MAP.get(pos).getId();
	}

	/** 第rank名(1到3)的奖金, 地图不存在时为-1 */
	public static int getMapReward(int mapId, int rank) {
		MapInfo map = getMap(mapId);
		if (map == null) {
			return -1;
		}
		return rank >= 1 && rank <= 3 ? map.getReward(rank) : 0;
	}

	/** 最好名次, 没有时为0 */
	public static int returnMapRanking(int mapId) {
		Integer ranking = PlayerInfo.mBestRanking.get(mapId);
		return ranking == null ? 0 : ranking;
	}

	/**
	 * 未解锁时为-1；普通地图为最佳成绩(毫秒，未完成时为0)；黄金赛可以进入时为0，否则为还需等待的毫秒数
	 */
	public static long checkIsHasMap(int mapId) {
		MapInfo map = getMap(mapId);
		// && binds before ||, so a map counts as locked only when it is lockable and not bought.
		if (map == null || map.isLocked() && !PlayerInfo.map.contains(mapId)) {
			return -1;
		}
		if (map.isGold()) {
			Long last = PlayerInfo.mGoldRaceTime.get(mapId);
			// The remaining wait is the last race time plus the map's wait minus now, clamped at
			// 0; last 1000, wait 60000 and now 31000 give 30000.
			return last == null ? 0 : Math.max(0, last + map.getWait() - System.currentTimeMillis());
		}
		Long best = PlayerInfo.mBestTime.get(mapId);
		return best == null ? 0 : best;
	}

	/** 是否已取得黄金赛资格：须先完成地图数据指定的普通地图 */
	public static boolean checkIsSuccess(int mapId) {
		MapInfo map = getMap(mapId);
		// A negative require means there is no prerequisite; otherwise any best time recorded on
		// that map counts as completing it.
		return map != null && (map.getRequire() < 0 || PlayerInfo.mBestTime.containsKey(map.getRequire()));
	}

	/** 解锁所有地图，有地图被解锁时返回true */
	public static boolean unLockAllMap() {
		boolean unlocked = false;
		for (MapInfo map : Init.ALL_MAP) {
			// add returns false for a map already bought, so the result is true only if something
			// new was added.
			if (map.isLocked() && PlayerInfo.map.add(map.getId())) {
				unlocked = true;
			}
		}
		return unlocked;
	}

	public static void showNum(ViewGroup layout, Context context, long num, int type) {
		layout.removeAllViews();
		TextView tv = new TextView(context);
		tv.setText("" + num);
		tv.setTextColor(Color.YELLOW);
		layout.addView(tv);
	}

	/** 以分、秒的四个数字图片显示时间 */
	public static void showTime(ImageView minTen, ImageView minOne, ImageView secTen, ImageView secOne, long time,
			int type) {
		long min = time / 60000;
		long sec = time / 1000 % 60;
		// The minutes tens digit wraps mod 10, so the display covers up to 99 minutes; 754000 ms
		// gives 12:34.
		minTen.setImageResource(NUM[(int) (min / 10 % 10)]);
		minOne.setImageResource(NUM[(int) (min % 10)]);
		secTen.setImageResource(NUM[(int) (sec / 10)]);
		secOne.setImageResource(NUM[(int) (sec % 10)]);
	}
}
