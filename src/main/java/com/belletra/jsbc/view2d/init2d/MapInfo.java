/*
 * Holds one map's settings, parsed from an XML element's attributes at construction; the getters
 * return them unchanged. Numbers missing from the element read as 0, except require, which
 * defaults to -1.
 */
package com.belletra.jsbc.view2d.init2d;

import android.util.AttributeSet;

/**
 * 一张地图的数据(res/xml/game_data.xml的map元素)
 */
public class MapInfo {
	private int mId;
	private int mImg;
	private boolean mGold;
	private boolean mLock;
	private int mGroups;
	private int mLength;
	private int[] mPaces;
	private int[] mReward;
	private int mRequire;
	private long mWait;
	private long mTime;

	MapInfo(AttributeSet attrs) {
		mId = attrs.getAttributeIntValue(null, "id", 0);
		mImg = attrs.getAttributeResourceValue(null, "img", 0);
		mGold = attrs.getAttributeBooleanValue(null, "gold", false);
		mLock = attrs.getAttributeBooleanValue(null, "lock", false);
		mGroups = attrs.getAttributeIntValue(null, "groups", 0);
		mLength = attrs.getAttributeIntValue(null, "length", 0);
		String paces = attrs.getAttributeValue(null, "paces");
		// paces is a comma list such as 180,200,220, giving one int per opponent. A missing
		// attribute gives an empty array, and a non-numeric entry throws NumberFormatException.
		String[] items = paces == null ? new String[0] : paces.split(",");
		mPaces = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			mPaces[i] = Integer.parseInt(items[i]);
		}
		// Prizes for ranks 1 to 3 are stored at index rank - 1, so getReward(1) reads reward1.
		mReward = new int[] { attrs.getAttributeIntValue(null, "reward1", 0),
				attrs.getAttributeIntValue(null, "reward2", 0),
				attrs.getAttributeIntValue(null, "reward3", 0) };
		mRequire = attrs.getAttributeIntValue(null, "require", -1);
		// Read as int and widened to long, so wait and time are limited to the int range, about 24
		// days in milliseconds.
		mWait = attrs.getAttributeIntValue(null, "wait", 0);
		mTime = attrs.getAttributeIntValue(null, "time", 0);
	}

	public int getId() {
		return mId;
	}

	public int getImg() {
		return mImg;
	}

	/** 是否黄金赛 */
	public boolean isGold() {
		return mGold;
	}

	/** 新玩家是否锁住 */
	public boolean isLocked() {
		return mLock;
	}

	/** 圈数 */
	public int getGroups() {
		return mGroups;
	}

	/** 每圈的长度(米) */
	public int getLength() {
		return mLength;
	}

	/** 对手的速度(公里/小时) */
	public int[] getPaces() {
		return mPaces;
	}

	/** 第rank名的奖金, rank为1到3 */
	public int getReward(int rank) {
		return mReward[rank - 1];
	}

	/** 黄金赛开启前须完成的普通地图id, 没有时为-1 */
	public int getRequire() {
		return mRequire;
	}

	/** 黄金赛每次比赛后的等待时间(毫秒) */
	public long getWait() {
		return mWait;
	}

	/** 黄金赛的比赛时间(毫秒) */
	public long getTime() {
		return mTime;
	}
}
