/*
 * Holds the player's whole progress in static fields shared across screens. Init.load fills them
 * and Init.save writes them back, so a change lasts only once save runs. The item and money counts
 * sit behind getters and setters that store values as given, with no range checks.
 */
package com.belletra.jsbc.view2d.init2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 玩家存档数据，由Init.save/load读写
 */
public class PlayerInfo {
	public static boolean isVoiceEnable;
	/** 超值礼包未领取 */
	public static boolean mNewPlayerGift;
	public static boolean mNewbieGuideGift;
	/** 首次比赛的引导未完成 */
	public static boolean Guide;
	/** 首次黄金赛的引导未完成 */
	public static boolean mGoldGuide;
	public static long mLastLoginDate;
	/**
	 * The current map id, not the gallery position; Util.galleryID2MapID converts a position to an
	 * id.
	 */
	public static int MAP_ID;
	public static int CAR_ID;
	public static int GALLERY_ID;
	/** 已拥有的车辆id */
	public static ArrayList<Integer> car = new ArrayList<Integer>();
	/** 已强化的车辆id */
	public static ArrayList<Integer> streng = new ArrayList<Integer>();
	/**
	 * Last gold-race coin totals for maps 50, 51 and 52; GoldRaceLayout picks one of them by
	 * MAP_ID.
	 */
	public static long mLastGetGoldNumRace50;
	public static long mLastGetGoldNumRace51;
	public static long mLastGetGoldNumRace52;
	/** 购买解锁的地图id */
	public static HashSet<Integer> map = new HashSet<Integer>();
	/** 地图id → 最佳成绩(毫秒) */
	public static HashMap<Integer, Long> mBestTime = new HashMap<Integer, Long>();
	/** 地图id → 最佳名次 */
	public static HashMap<Integer, Integer> mBestRanking = new HashMap<Integer, Integer>();
	/** 黄金赛地图id → 上次比赛的时间 */
	public static HashMap<Integer, Long> mGoldRaceTime = new HashMap<Integer, Long>();

	private static int mItemSpeedUp;
	private static int mItemMissile;
	private static int mItemMine;
	private static int mMoney;

	public static int getItemSpeedUp() {
		return mItemSpeedUp;
	}

	public static void setItemSpeedUp(int num) {
		mItemSpeedUp = num;
	}

	public static int getItemMissile() {
		return mItemMissile;
	}

	public static void setItemMissile(int num) {
		mItemMissile = num;
	}

	public static int getItemMine() {
		return mItemMine;
	}

	public static void setItemMine(int num) {
		mItemMine = num;
	}

	public static int getMoney() {
		return mMoney;
	}

	public static void setMoney(int money) {
		mMoney = money;
	}
}
