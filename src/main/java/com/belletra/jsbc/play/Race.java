/*
 * Posts itself to a main-looper Handler every TICK ms. The first 3000 ms count down on the start
 * text. After that, each tick advances mTime and calls tick, which drives the player and moves the
 * opponents at their map paces. tick then pushes lap, item box, hits, time, speed and rank to
 * GameViewManager. countDown starts the loop; pause, finish and restart stop it, and resume
 * restarts it only while a countdown text is set. The constructor registers the newest instance
 * for getInstance and calls restart, whose reset hook GoldRace replaces.
 */
package com.belletra.jsbc.play;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.CarInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapInfo;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 代替引擎的3D比赛(引擎不在本项目里)：没有赛道、物理和画面。固定的节拍里按车的属性和地图的数据
 * 推进玩家和对手的路程，像引擎一样驱动2D界面(GameViewManager)。
 */
public class Race implements Runnable {

	/** 道具：加速、导弹、地雷 */
	public static final String[] ITEMS = { "加速", "导弹", "地雷" };

	/** 节拍(毫秒) */
	protected static final int TICK = 100;

	private static Race mRace;

	protected Activity mActivity;
	protected GameViewManager mView;
	protected MapInfo mMap;
	protected long mTime;
	/** 玩家跑过的路程(米) */
	protected double mDistance;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private TextView mStart;
	/**
	 * Countdown milliseconds left; at 0 the race clock runs.
	 */
	private int mCount;
	private int mSpeed;
	/**
	 * Ticks of speed boost left.
	 */
	private int mBoost;
	/**
	 * Each opponent's distance in metres, one per map pace.
	 */
	private double[] mOthers;
	private int mGroup;
	/**
	 * True while the player holds an item from a box.
	 */
	private boolean mHeld;

	public Race(Activity activity) {
		mRace = this;
		mActivity = activity;
		mView = GameViewManager.getInstance();
		mMap = Util.getMap(PlayerInfo.MAP_ID);
		restart();
	}

	public static Race getInstance() {
		return mRace;
	}

	/** 当前地图的任务id(统计用) */
	public static String getCurrentRaceName() {
		return "地图" + PlayerInfo.MAP_ID;
	}

	public static String randomItem() {
		// Each of the three items is equally likely.
		return ITEMS[(int) (Math.random() * ITEMS.length)];
	}

	/** 开始界面的倒计时，3秒后开始比赛 */
	public void countDown(TextView start) {
		mStart = start;
		// 3000 ms is 30 ticks of countdown.
		mCount = 3000;
		resume();
	}

	public void pause() {
		mHandler.removeCallbacks(this);
	}

	/** 倒计时开始后才能继续 */
	public void resume() {
		pause();
		// Without a start text there is no countdown or race to continue, e.g. after restart or
		// finish.
		if (mStart != null) {
			mHandler.postDelayed(this, TICK);
		}
	}

	public void restart() {
		pause();
		// Clearing mStart keeps resume from restarting the loop until countDown is called again.
		mStart = null;
		mTime = 0;
		mDistance = 0;
		mSpeed = 0;
		mBoost = 0;
		reset();
	}

	/** 使用道具；random 为随机道具栏里的 */
	public void useItem(String what, boolean random) {
		if (random) {
			// Using the box item frees the slot, so the next box hands out a new item.
			mHeld = false;
		}
		if (what.equals(ITEMS[0])) {
			// 30 ticks is 3 seconds of +4 stat.
			mBoost = 30;
		} else {
			// 导弹打中前面的对手，地雷炸到后面的对手
			boolean ahead = what.equals(ITEMS[1]);
			for (int i = 0; i < mOthers.length; i++) {
				// This is (mOthers[i] > mDistance) == ahead: the missile hits opponents strictly
				// ahead, and the mine hits those level with or behind the player.
				if (mOthers[i] > mDistance == ahead) {
					mOthers[i] -= 50;
				}
			}
		}
	}

	@Override
	public void run() {
		// Reposting first keeps the loop going; finish removes this post when the race ends.
		mHandler.postDelayed(this, TICK);
		if (mCount > 0) {
			mCount -= TICK;
			// Shows whole seconds rounded up: 2900 ms shows 3, and 2000 shows 2.
			mStart.setText("" + (mCount + 999) / 1000);
			// 30 steps of 100 from 3000 land exactly on 0.
			if (mCount == 0) {
				mStart.setVisibility(View.GONE);
				mView.enableTouch();
			}
		} else {
			mTime += TICK;
			tick();
		}
	}

	protected void reset() {
		mOthers = new double[mMap.getPaces().length];
		mGroup = 1;
		mHeld = false;
		mView.updateTotalGroup(mMap.getGroups());
		mView.updateCurrentGroup(1);
		mView.updateTime(0);
		mView.updateSpeed(0);
		mView.updateRanking(rank());
	}

	protected void tick() {
		double last = mDistance;
		drive();
		int length = mMap.getLength();
		int[] paces = mMap.getPaces();
		for (int i = 0; i < paces.length; i++) {
			// km/h divided by 36 gives metres per 100 ms tick; 180 km/h moves 5 m.
			mOthers[i] += paces[i] / 36.0;
		}
		// e.g. length 1000 and 2500 m give lap 3, capped at the map's lap count.
		int group = Math.min((int) (mDistance / length) + 1, mMap.getGroups());
		if (group > mGroup) {
			mGroup = group;
			mView.updateCurrentGroup(group);
		}
		// 每圈过半有一个道具箱
		if (last < (mGroup - 0.5) * length && mDistance >= (mGroup - 0.5) * length) {
			if (PlayerInfo.Guide) {
				mView.showGuideHand();
			}
			// Reaching a box while still holding an item calls drawAgain instead of handing out
			// another item.
			if (mHeld) {
				mView.drawAgain(mActivity);
			} else {
				mHeld = true;
				mView.handleRandomItem(randomItem());
			}
		}
		// 对手的导弹和地雷打中玩家，速度降到三分之一
		double total = mMap.getGroups() * length;
		// Each mark is crossed once per race, and the division is integer: speed 250 becomes 83.
		if (last < total * 0.3 && mDistance >= total * 0.3) {
			mView.showMissileHit();
			mSpeed /= 3;
		}
		if (last < total * 0.7 && mDistance >= total * 0.7) {
			mView.showMineHit();
			mSpeed /= 3;
		}
		mView.updateTime(mTime);
		mView.updateSpeed(mSpeed);
		mView.updateRanking(rank());
		// finish runs first so no further tick follows; the rank saved comes from the final
		// distances.
		if (mDistance >= total) {
			finish();
			saveResult(mActivity, PlayerInfo.MAP_ID, rank(), mTime);
			mView.showFinish();
		}
	}

	/** 玩家的车走一个节拍：最高速度(公里/小时)来自车的属性，强化 +2，加速道具 +4 */
	protected void drive() {
		// PlayerInfo.CAR_ID must be a key of Init.ALL_CAR.
		CarInfo car = Init.ALL_CAR.get(PlayerInfo.CAR_ID);
		int stat = car.getMax_speed() + (CarData.isEnchanced(PlayerInfo.CAR_ID) ? 2 : 0)
				+ (mBoost > 0 ? 4 : 0);
		if (mBoost > 0) {
			mBoost--;
		}
		// Speed climbs by the acceleration each tick, up to 120 + 12 × stat; e.g. max_speed 10,
		// enhanced and boosted, gives stat 16 and a cap of 312.
		mSpeed = Math.min(120 + 12 * stat, mSpeed + car.getAcceleration());
		// Uses the same km/h-to-metres-per-tick conversion as the opponents.
		mDistance += mSpeed / 36.0;
	}

	protected void finish() {
		pause();
		mStart = null;
		mView.disableTouch();
	}

	private int rank() {
		// Rank is 1 plus the opponents strictly ahead, so a tie counts in the player's favour.
		int rank = 1;
		for (double d : mOthers) {
			if (d > mDistance) {
				rank++;
			}
		}
		return rank;
	}

	/** 保存普通赛的成绩：更好的时间和名次、名次的奖金，首次比赛后不再引导 */
	public static void saveResult(Context context, int map, int rank, long time) {
		// Lower time and lower rank are better; the first result for a map is always stored.
		Long best = PlayerInfo.mBestTime.get(map);
		if (best == null || time < best) {
			PlayerInfo.mBestTime.put(map, time);
		}
		Integer bestRank = PlayerInfo.mBestRanking.get(map);
		if (bestRank == null || rank < bestRank) {
			PlayerInfo.mBestRanking.put(map, rank);
		}
		// The rank reward is added on every finish, not only on a new best.
		PlayerInfo.setMoney(PlayerInfo.getMoney() + Util.getMapReward(map, rank));
		if (PlayerInfo.Guide) {
			Report.mission.onCompleted("第一次" + getCurrentRaceName());
		}
		Report.mission.onCompleted(getCurrentRaceName());
		// Guide is cleared after the first-race report, so the next finish reports only the plain
		// mission.
		PlayerInfo.Guide = false;
		Init.save(context);
	}
}
