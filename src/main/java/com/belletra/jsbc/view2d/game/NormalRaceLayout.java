/*
 * Inflates the normal-race HUD and binds its labels and buttons; speed, time, ranking and lap
 * values are pushed in through the update methods. The three owned-item buttons spend from the
 * PlayerInfo counts, while the random-item slot holds one string that is spent once and then
 * cleared. Both kinds of use show the item name briefly in a centre label and pass it to
 * Race.useItem, where the boolean tells a random item (true) from an owned one (false).
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.linkyun.car9.R;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 普通赛的2D界面：速度、时间、名次、圈数，加速/导弹/地雷按钮和数量，随机道具栏，暂停按钮
 */
public class NormalRaceLayout {

	private View mView;
	private TextView mTime, mGroup, mRanking, mSpeed;
	private Button[] mItems = new Button[3];
	private Button mRandom;
	private TextView mItemAnim;
	/**
	 * One shared hide action, so a new item animation can cancel the pending hide of the previous
	 * one.
	 */
	private Runnable mHideItemAnim = new Runnable() {
		@Override
		public void run() {
			mItemAnim.setVisibility(View.GONE);
		}
	};
	private String mRandomItem;
	/**
	 * The lap total shown after the slash; updateTotalGroup must be called before
	 * updateCurrentGroup, or the total reads 0.
	 */
	private int mTotalGroup;

	public NormalRaceLayout(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.race_normal,
				activity.findViewById(R.id.view_2d), false);
		mTime = mView.findViewById(R.id.race_time);
		mGroup = mView.findViewById(R.id.race_group);
		mRanking = mView.findViewById(R.id.race_rank);
		mSpeed = mView.findViewById(R.id.race_speed);
		mItems[0] = mView.findViewById(R.id.race_speedup);
		mItems[1] = mView.findViewById(R.id.race_missile);
		mItems[2] = mView.findViewById(R.id.race_mine);
		for (int i = 0; i < 3; i++) {
			final int item = i;
			mItems[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					useItem(item);
				}
			});
		}
		mItemAnim = mView.findViewById(R.id.race_item_anim);
		mRandom = mView.findViewById(R.id.race_random);
		mRandom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showItemAnim(mRandomItem);
				Race.getInstance().useItem(mRandomItem, true);
				// Cleared after use, so the slot is hidden and holds no item until initRandomItem
				// fills it again.
				clearRandomItem();
			}
		});
		showItemNum();
	}

	public View get2DView() {
		return mView;
	}

	public void disableButton() {
		setButtonEnabled(false);
	}

	public void enableButton() {
		setButtonEnabled(true);
	}

	/** 已有随机道具时再捡到道具箱，换一个 */
	public void drawAgain(Activity activity) {
		initRandomItem(Race.randomItem());
	}

	public void initRandomItem(String what) {
		mRandomItem = what;
		mRandom.setText(what);
		mRandom.setVisibility(View.VISIBLE);
	}

	public void clearRandomItem() {
		mRandomItem = null;
		// INVISIBLE keeps the slot's layout space, so other HUD elements do not shift when an item
		// appears or goes.
		mRandom.setVisibility(View.INVISIBLE);
	}

	public void updateCurrentGroup(int num) {
		mGroup.setText("圈数 " + num + "/" + mTotalGroup);
	}

	public void updateTotalGroup(int num) {
		mTotalGroup = num;
	}

	public void updateRanking(int num) {
		mRanking.setText("名次 " + num);
	}

	public void updateSpeed(int num) {
		mSpeed.setText(num + " km/h");
	}

	public void updateTime(long time) {
		mTime.setText("时间 " + timeText(time));
	}

	public void clearAllItemAnim() {
		mItemAnim.removeCallbacks(mHideItemAnim);
		// Runs the hide action directly after cancelling it, so the label disappears at once
		// instead of after the delay.
		mHideItemAnim.run();
	}

	/** 分:秒.十分之一秒 */
	static String timeText(long ms) {
		// Minutes, seconds mod 60 and tenths: 125340 ms gives 02:05.3. Minutes do not wrap, so
		// 6000000 ms prints 100:00.0.
		return String.format("%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
	}

	/** 使用道具的动画：道具名在界面中间出现一秒 */
	private void showItemAnim(String what) {
		mItemAnim.setText(what + "！");
		mItemAnim.setVisibility(View.VISIBLE);
		mItemAnim.removeCallbacks(mHideItemAnim);
		// Removing before posting restarts the one-second timer, so repeated use keeps the label
		// up a full second after the last use.
		mItemAnim.postDelayed(mHideItemAnim, 1000);
	}

	private void setButtonEnabled(boolean enabled) {
		for (Button b : mItems) {
			b.setEnabled(enabled);
		}
		mRandom.setEnabled(enabled);
		mView.findViewById(R.id.pause).setEnabled(enabled);
	}

	/** 显示玩家的道具数量 */
	void showItemNum() {
		int[] num = { PlayerInfo.getItemSpeedUp(), PlayerInfo.getItemMissile(), PlayerInfo.getItemMine() };
		for (int i = 0; i < 3; i++) {
			// Pairs Race.ITEMS by index with counts in speed-up, missile, mine order, so both must
			// keep that order.
			mItems[i].setText(Race.ITEMS[i] + " ×" + num[i]);
		}
	}

	/** 用掉玩家的一个道具，告诉比赛 */
	private void useItem(int item) {
		// Index 0 spends a speed-up, 1 a missile, and any other index a mine. An empty count
		// returns before anything changes, so no animation or race call happens.
		switch (item) {
		case 0:
			if (PlayerInfo.getItemSpeedUp() == 0) {
				return;
			}
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() - 1);
			break;
		case 1:
			if (PlayerInfo.getItemMissile() == 0) {
				return;
			}
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() - 1);
			break;
		default:
			if (PlayerInfo.getItemMine() == 0) {
				return;
			}
			PlayerInfo.setItemMine(PlayerInfo.getItemMine() - 1);
		}
		showItemNum();
		showItemAnim(Race.ITEMS[item]);
		Race.getInstance().useItem(Race.ITEMS[item], false);
	}
}
