/*
 * Runs the 2D overlay for a race as a single shared instance. At creation, init() checks
 * PlayerInfo.MAP_ID and builds either the normal-race layout or the gold-race layout, and many
 * methods repeat that test to forward touch, time and score updates to the layout that exists.
 * createSingleton must run before getInstance, and release() clears the instance so the next
 * createSingleton can build views for a new map. showStartView starts the mission report and may
 * show a first-time guide that must be tapped before the start view appears. showFinish registers
 * this object as the payment callback, shows a gift dialog and swaps the game view for a finish
 * layout; entryNext removes that layout and puts the game view back.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PaySuccess;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogGameContinueNext;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.dialog.SiKaiDialog4;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.util.HashMap;

public class GameViewManager implements PaySuccess {

	/**
	 * Set only by createSingleton and cleared by release(), so there is one instance per scene.
	 */
	private static GameViewManager mGameViewManager;

	private Activity mActivity;

	/**
	 * Root view of whichever race layout init() built; show() attaches it to mRootView.
	 */
	private ViewGroup mGameView_2d;

	/**
	 * Finish view currently placed in mRootView, or null; showPauseDialog reads it to decide
	 * whether pausing may open the dialog.
	 */
	private View mFinishLayout;

	/** 狂欢赛布局 */
	private GoldRaceLayout mGoldRaceLayout;

	private CustomAnimation mCustomAnimation;

	private ViewGroup mRootView;

	private NormalRaceLayout mNormalRaceLayout;

	/**
	 * Last value from updateGoldNum, handed to FinishGold together with the layout's recorded
	 * gold.
	 */
	private long mGoldNum;

	/** 成绩 */
	private int mRanking;

	/** 开始界面 */
	private Start mStartView;

	/** 暂停对话框 */
	private Dialog mPauseDialog = null;

	/**
	 * Last value from updateTime; FinishNormal receives it together with mRanking.
	 */
	private long mTime;

	/**
	 * Set by updateTotalGroup; when updateCurrentGroup reaches it (for example total 5, group 5),
	 * the last-group notice plays.
	 */
	private int total_group;

	/**
	 * Report id for a first-time guided run, built by prefixing mMissionId; failures are reported
	 * under it as well as under mMissionId, then it is reset to null.
	 */
	private String mFirstMissionId = null;

	private String mMissionId;

	private GameViewManager(Activity activity) {
		mActivity = activity;
		init();
		// Read once at construction, so every Report call from this instance uses the race name
		// current at creation.
		mMissionId = Race.getCurrentRaceName();
	}

	/**
	 * game views根据当前场景的地图类型（狂欢赛道VS平民赛道）控制显示，在切换场景的时候特别要注意
	 * createSingleton 和 release两个方法。
	 * 
	 * @param activity
	 */
	public static void createSingleton(Activity activity) {
		// A second call is ignored while an instance exists, even with a different activity, so
		// release() must run first when switching scenes.
		if (mGameViewManager == null) {
			mGameViewManager = new GameViewManager(activity);
		}
	}

	public static GameViewManager getInstance() {
		if (mGameViewManager == null) {
			throw new RuntimeException(
					"should call GameViewManager.createSingleton() first!");
		}

		return mGameViewManager;
	}

	/** 禁止ui点击 */
	public void disableTouch() {
		// The same MAP_ID test that init() used picks the layout that was built; the other layout
		// field stays null.
		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
			mNormalRaceLayout.disableButton();
		} else {
			mGoldRaceLayout.disableButton();
		}
	}

	/** 重新掷骰子 */
	public void drawAgain(Activity activity) {
		// Gold races have no redraw, so the call does nothing there.
		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
			mNormalRaceLayout.drawAgain(activity);
		}
	}

	/** 允许ui点击 */
	public void enableTouch() {
		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
			mNormalRaceLayout.enableButton();
		} else {
			mGoldRaceLayout.enableButton();
		}

	}

	public void entryNext() {
		clearResultView(); // 移除结算界面
		show();
	}

	/**
	 * 掷骰子或者使用形状道具
	 * 
	 * @param what
	 */
	public void handleRandomItem(String what) {
		// Only the normal-race layout handles random items.
		mNormalRaceLayout.initRandomItem(what);
	}

	/**
	 * 释放内存
	 */
	public void release() {
		if (mNormalRaceLayout != null) {
			mNormalRaceLayout.clearRandomItem();
		}
		// Clearing the static lets the next createSingleton build a fresh instance.
		if (mGameViewManager != null)
			mGameViewManager = null;
		// The payment callback must not keep the released overlay and its activity alive.
		if (MainActivity.paySuccess == this)
			MainActivity.paySuccess = null;
		mGameView_2d.removeAllViews();
		mGameView_2d = null;

		clearAllDialogs();

		mActivity = null;

		// 释放2d view
		clear2DView();

		// mRootView is nulled only after clear2DView has used it to remove its children.
		mRootView = null;
		mCustomAnimation = null;
	}

	/**
	 * 重新开始游戏，初始化各种数据
	 */
	public void restart() {
		// Only normal races are reset; on a gold map this does nothing. updateCurrentGroup(0)
		// plays the last-group notice only if total_group is also 0.
		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
			mNormalRaceLayout.clearRandomItem();
			mNormalRaceLayout.showItemNum();
			clearAllAnim();
			updateCurrentGroup(0);
			updateRanking(0);
			updateSpeed(0);
			updateTime(0);
			clearAllDialogs();
		}

	}

	/**
	 * 显示GameViewManager的View
	 */
	public void show() {
		// Android's addView throws if the view already has a parent, so the game view must have
		// been removed first, as clear2DView does in the finish paths.
		mRootView.addView(mGameView_2d);
	}

	
	/**
	 * 根据当前场景获取地图id，判断当前游戏为狂欢赛和平民赛，然后显示游戏成功界面
	 */
	public void showFinish() {
		// Registered before the gift dialog appears, so a payment made from that dialog reaches
		// PaySuccess.
		MainActivity.paySuccess = this;

		// 进入游戏弹出退出礼包
		showXingYunGift();

		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			showFinishGold();
		} else {
			showFinishNormal();
		}
	}

	/**
	 *  游戏胜利弹出所得黄金数量
	 */
	public void showFinishGold() {
		// Finishing a gold race turns off the first-time gold guide for later runs.
		if(PlayerInfo.mGoldGuide){
			 PlayerInfo.mGoldGuide=false;
		}
		clear2DView();

		FinishGold finishGold = new FinishGold(mActivity, mGoldNum,mGoldRaceLayout.getRecordGoldNum());
		mFinishLayout = finishGold.showFinish();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The finish view fills the whole root layout.
		mRootView.addView(mFinishLayout, lp);

	}
	
	/**
	 * 显示引导手势的动画
	 */
	public void showGuideHand() {
		mCustomAnimation.showGuideHand();
	}
	
	/**
	 * 显示踩到地雷的动画
	 */
	public void showMineHit() {
		mCustomAnimation.showMineHit();
	}

	/**
	 * 显示被导弹击中的动画
	 */
	public void showMissileHit() {
		mCustomAnimation.showMissileHit();

	}

	/**
	 * 点击暂停按钮显示弹出对话框，暂停游戏
	 */
	public void showPauseDialog() {
		// Audio is paused even when the dialog is not shown.
		AudioPlayer.getSingleton().pause();

		// Once a finish layout is showing, pausing no longer opens the dialog. clearAllDialogs()
		// resets this by nulling mFinishLayout.
		if (mFinishLayout == null) {
			// The isShowing check keeps the dialog from being shown twice.
			if (mPauseDialog != null && !mPauseDialog.isShowing()) {
				mPauseDialog.show();
			}
		}

	}

	/**
	 * 进入游戏先显示一个开始界面
	 */
	public void showStartView() {
		// The player level is set on the report account before showGuide begins the mission
		// report.
		Report.account.setLv(ReportHelper.getPlayerLvWhenRacing());
		
		// 禁止用户点击任何操作
		disableTouch();

		showGuide();
	}

	public void updateCurrentGroup(int num) {
		mNormalRaceLayout.updateCurrentGroup(num);
		if (num == total_group) {
			mCustomAnimation.showLastNotice();
		}
	}

	public void updateGoldNum(long gold) {
		// Stored so showFinishGold can pass it to FinishGold.
		mGoldNum = gold;
		mGoldRaceLayout.updateGold(gold);
	}

	public void updateRanking(int num) {
		mNormalRaceLayout.updateRanking(num);
		// Stored so the normal finish screen can show it.
		mRanking = num;

	}

	public void updateSpeed(int num) {
		mNormalRaceLayout.updateSpeed(num);
	}

	public void updateTime(long time) {
		mTime = time;
		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			mGoldRaceLayout.updateGoldTime(time);
		} else {
			mNormalRaceLayout.updateTime(time);
		}
	}

	public void updateTotalGroup(int num) {
		mNormalRaceLayout.updateTotalGroup(num);
		total_group = num;
	}

	/**
	 * 将显示比赛结算界面的布局放到界面上显示
	 */
	private void addFinishLayout2RootLayout() {
		FinishNormal fl = new FinishNormal(mActivity, mRanking, mTime);
		mFinishLayout = fl.showFinish();

		mRootView.addView(mFinishLayout);
	}

	/**
	 * 释放2d view
	 */
	private void clear2DView() {
		// Removes the game view and any finish view from the root in one step.
		mRootView.removeAllViews();
	}

	/**
	 * 清除掉游戏场景中所有道具的动画
	 */
	private void clearAllAnim() {
		mNormalRaceLayout.clearAllItemAnim();
	}

	/**
	 * 清除结算界面引用并关闭暂停对话框
	 */
	private void clearAllDialogs() {
		// Only the reference is dropped; the view itself stays in mRootView until it is removed
		// from there.
		if (mFinishLayout != null) {
			mFinishLayout = null;
		}

		if (mPauseDialog != null) {
			mPauseDialog.dismiss();
		}
	}

	/**
	 * 移除结果界面显示
	 */
	private void clearResultView() {
		mRootView.removeView(mFinishLayout);
	}

	private void init() {
		// The cast requires view_2d to be a RelativeLayout in the activity's layout.
		mRootView = (RelativeLayout) mActivity.findViewById(R.id.view_2d);

		// Created once and re-added by showStartViewNow each time it is needed.
		mStartView = new Start(mActivity);

		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
			initNormalRaceLayout();
		} else {
			initGoldRaceLayout();
		}

		mCustomAnimation = new CustomAnimation(mActivity);

		// Built last, after the layout is chosen; its create argument depends on the same map
		// test.
		initPause();
	}

	/**
	 * 初始化狂欢赛game view
	 */
	private void initGoldRaceLayout() {
		mGoldRaceLayout = new GoldRaceLayout(mActivity);
		mGameView_2d = (ViewGroup) mGoldRaceLayout.getView();
	}

	/**
	 * 初始化平民赛game view
	 */
	private void initNormalRaceLayout() {
		mNormalRaceLayout = new NormalRaceLayout(mActivity);
		mGameView_2d = (ViewGroup) mNormalRaceLayout.get2DView();
	}

	/**
	 * 初始化游戏暂停对话框 1.继续游戏 2.重新开始游戏 3.退出游戏
	 */
	private void initPause() {
		MyDialogGamePause.Builder b = new MyDialogGamePause.Builder(mActivity);

		b.setContinueButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts message 3401 to the main-thread handler, then closes the dialog.
				WooUtils.mainThreadHandler.sendEmptyMessage(3401);
				mPauseDialog.dismiss();
			}
		});

		b.setAgainButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After posting 3402, the mission failure is reported under both ids and the
				// first-time id is cleared so a later failure is not reported under it again.
				WooUtils.mainThreadHandler.sendEmptyMessage(3402);
				mPauseDialog.dismiss();
				if (mFirstMissionId != null) {
					Report.mission.onFailed(mFirstMissionId, "中途重新开始比赛");
				}
				Report.mission.onFailed(mMissionId, "中途重新开始比赛");
				mFirstMissionId = null;
			}
		});

		b.setExitButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFirstMissionId != null) {
					Report.mission.onFailed(mFirstMissionId, "中途退出比赛");
				}
				Report.mission.onFailed(mMissionId, "中途退出比赛");
				mFirstMissionId = null;
				// Failures are reported before message 3500 is posted.
				WooUtils.mainThreadHandler.sendEmptyMessage(3500);
				mPauseDialog.dismiss();
			}
		});
		// The argument is true for normal races and false for gold races.
		mPauseDialog = b.create(!Util.isGoldRace(PlayerInfo.MAP_ID));
	}

	/**
	 * 显示游戏成功之后的结算界面
	 */
	private void showFinishNormal() {
		// 移除所有2d view
		clear2DView();

		// 关闭对话框
		clearAllDialogs();

		addFinishLayout2RootLayout();
	}

	/**
	 * 显示游戏开始前的动画或者引导
	 */
	private void showGuide() {

	    // The mission report begins before any guide, so it is counted even if the guide is never
	    // tapped.
	    Report.mission.onBegin(mMissionId);

		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			if (PlayerInfo.mGoldGuide) {
				// Tapping the gold guide starts the first-time mission report, hides the image,
				// shows the start view and clears the flag so later gold races skip the guide.
				View guide_img = mGameView_2d.findViewById(R.id.gold_guide);
				guide_img.setVisibility(View.VISIBLE);
				guide_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFirstMissionId = "第一次" + mMissionId;
						Report.mission.onBegin(mFirstMissionId);
						v.setVisibility(View.GONE);
						showStartViewNow();
						PlayerInfo.mGoldGuide = false;
					}
				});
			} else {
				showStartViewNow();
			}
		} else {
			if (PlayerInfo.Guide) {
				// The first-time id is set before the stub lookup, so it exists on both branches.
				mFirstMissionId = "第一次" + mMissionId;
				/*
				 * 使用ViewStub首次加载引导图
				 */
				ViewStub guide_img = mGameView_2d.findViewById(R.id.normal_guide);
				// Once inflated, the stub leaves the view hierarchy, so a later lookup finds
				// nothing and goes straight to the start view.
				if (guide_img == null) {
					showStartViewNow();
				} else {
					View view = guide_img.inflate();
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Report.mission!= null) {
								Report.mission.onBegin(mFirstMissionId);
							}
							v.setVisibility(View.GONE);
							showStartViewNow();

							// Player state is saved after the guide is dismissed.
							Init.save(mActivity);
						}
					});
				}
			} else {
				showStartViewNow();
			}
		}
	}

	/**
	 * 游戏退出弹出幸运礼包
	 */
	private void showXingYunGift() {
		// Tapping the get button sets pay index 3 and sends MSG_PAY; the reward itself is granted
		// later in PaySuccess.
		SiKaiDialog4.Builder b4 = new SiKaiDialog4.Builder(mActivity, null);
		b4.setGiftGetButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.m_nPayIdx = MainActivity.PAY_IDX3;
				Message msg = new Message();
				msg.what = MainActivity.MSG_PAY;
				MainActivity.sendMessage(msg);
			}
		});

		Dialog gift = b4.create();
		gift.show();

		System.out.println("进入游戏弹出退出礼包");
	}

	/**
	 * 游戏成功弹出大礼包
	 */
	private void showGameSuccessGift() {
		// The item-count map is passed to the dialog builder; the callback is registered before
		// the dialog opens.
		MainActivity.paySuccess = this;// 设置付款成功回调类

		HashMap<String, Integer> hmap = new HashMap<String, Integer>();
		hmap.put("item1", 2);
		hmap.put("item2", 2);
		hmap.put("item3", 2);
		hmap.put("item4", 1);
		MyDialogGameContinueNext.Builder b1 = new MyDialogGameContinueNext.Builder(mActivity, hmap);

		b1.setGiftGetButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.m_nPayIdx = MainActivity.PAY_IDX3;
				Message msg = new Message();
				msg.what = MainActivity.MSG_PAY;
				MainActivity.sendMessage(msg);

				Init.save(mActivity);
			}
		});
		Dialog d = b1.create();
		d.show();
	}

	private void showStartViewNow() {
		// Fails with a message naming the missing piece; for example, after release() mActivity is
		// null.
		if (mActivity == null) {
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: mActivity == null");
		}
		FrameLayout layout = mActivity.findViewById(R.id.game_start);
		if (layout == null) {
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: layout == null");
		}
		// The container is emptied first because mStartView is reused, and addView throws if it
		// still has a parent.
		layout.removeAllViews();
		mStartView.setVisibility(View.VISIBLE);
		layout.addView(mStartView);

		// 显示新手指引
		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
			// The success notice is shown only on normal races.
			mCustomAnimation.showSuccessNotice();
		}
	}

	// 付款成功回调函数
	@Override
	public void PaySuccess(boolean bSuccess, int nPayIdx) {
		// Failed payments change nothing.
		if (bSuccess == true) {
			// Only index 3, set by showXingYunGift() and showGameSuccessGift(), grants anything here:
			// +3 speed-up, +3 missile, +3 mine and +16000 money, then the state is saved.
			switch (nPayIdx) {
			case MainActivity.PAY_IDX3:

				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 3);// 3个加速道具
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 3);// 3个导弹道具
				PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 3);// 3个地雷道具
				PlayerInfo.setMoney(PlayerInfo.getMoney() + 16000);// 16000个点券

				Init.save(mActivity);

				break;
			}
		}

	}
}
