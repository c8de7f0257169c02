/*
 * Lets the player browse maps in a cover-flow gallery, shows each map's best time, rewards, rank,
 * lock or gold-race state, and routes the player into a race, a map purchase or a gold-race ticket
 * purchase. Selecting an item writes the position and its derived map id into the shared
 * PlayerInfo statics, points the background UpdateGoldTimeThread at that map, then redraws the
 * info panel through update(). next() and item clicks branch on Util.checkIsHasMap, where -1 is
 * treated as locked, and Util.checkIsSuccess. The thread is destroyed in back() and onDestroy.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PaySuccess;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogMapGoldDisEntryNotive;
import com.belletra.jsbc.view2d.dialog.SiKaiDialog4;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;

import java.util.HashMap;

public class SelectMap extends BaseActivity implements OnListener, PaySuccess{
	public static PaySuccess paySuccess;
	/**
	 * Stays true until the first touch reported through setOnMonitor; while true, every item
	 * selection offers the gift dialog.
	 */
	private boolean isOpenExit = true;
	private CoverFlow mCoverFlow;//图片Gallery类
	private Dialog mBuyMapDialog, mDialog;
	
	private UpdateGoldTimeThread mUpdateGoldTimeThread;
	
	/**
	 * Set by the update methods; setOnMonitor hides it while the gallery is pressed and shows it
	 * on release, and null leaves nothing to toggle.
	 */
	private View mNowShowView;//此时应该显示的界面
	/**
	 * Set when the screen is leaving (back, entryGame, onDestroy) so late gallery selection
	 * callbacks do nothing.
	 */
	private boolean mHasDestroyed;
	/**
	 * Added to the player's money when a map purchase unlocks maps, and reported as the purchase
	 * reward.
	 */
	private final static int GIVING_GOLD_WHEN_BUY_MAP = 1500000;

	@Override
	public void back(View view) {
		back();
	}

	@Override
	public void next(View view) {
		// For gold races a checkIsHasMap of 0 is treated as enterable now and any other non -1
		// value as still waiting.
		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) != -1) {// 解锁了
			if (Util.isGoldRace(PlayerInfo.MAP_ID)) {// 是金币赛
				// A gold race whose checkIsSuccess is false cannot be entered; only a notice is
				// shown.
				if (!Util.checkIsSuccess(PlayerInfo.MAP_ID)) {
					noticeDialogGoldDisEntryNotive();
				} else if (Util.checkIsHasMap(PlayerInfo.MAP_ID) != 0) {

					// The race is not open yet, so the paid ticket is offered; a successful
					// payment enters it.
					noticeDialogGoldTimeDisEntry();
				} else {
					// On direct entry GIVE_BIG_GOLD mirrors mGoldGuide, while a bought ticket
					// always sets it true.
					if (PlayerInfo.mGoldGuide) {
						GoldRace.GIVE_BIG_GOLD = true;
					} else {
						GoldRace.GIVE_BIG_GOLD = false;
					}
						entryGame();
					System.out.println("进入黄金赛道---------------");
				}

			} else {
				entryGame();
				System.out.println("进入普通赛道----------------");
			}

		} else {// 进入没有解锁地图
			noticeDialogBuyMap(PlayerInfo.MAP_ID);
		}
	}

	
	
	@Override
	public void onBackPressed() {
		back();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Map data is read before the unlock checks and the gallery adapter below rely on it.
		Init.ReadMap(getApplicationContext());

		PayItem payItem = PaymentManager.getInstance().getPayItem("Map");

		// With no pay item or a price of zero or less, every map is unlocked; Util.unLockAll
		// forces the same.
		if (payItem == null || payItem.getPriceRmb() <= 0)// 没有计费信息时也开放
		{
			Util.unLockAllMap();
		}
		if (Util.unLockAll) {
			Util.unLockAllMap();
		}
		// Must run first because it inflates the layout and assigns mCoverFlow, which the next
		// lines use.
		screenInit();
		mCoverFlow.setFadingEdgeLength(0);
		mCoverFlow.setHorizontalFadingEdgeEnabled(false);
		mCoverFlow.setHorizontalScrollBarEnabled(false);

		mCoverFlow.setAdapter(new ImageAdapter(this));
		mCoverFlow.setSelection(PlayerInfo.GALLERY_ID);
		mCoverFlow.setAnimationDuration(100);
		// Handles a dialog or purchase requested by the launching intent before the listeners are
		// attached.
		showWindow();

		
		mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parent, 
					View view, 
					int pos, 
					long id) {
				// Ignores selection events that arrive after the screen started leaving.
				if (!mHasDestroyed) {
					SoundPlayer.getSingleton().playSound(R.raw.scroller_2d);
					
					PlayerInfo.GALLERY_ID = pos;

					// The map id is derived from the gallery position rather than equal to it, so
					// both are stored.
					PlayerInfo.MAP_ID = Util.galleryID2MapID(pos);
					
					// The thread is pointed at the new map before update(), which for gold races
					// asks it to refresh that map's time.
					mUpdateGoldTimeThread.setCurrentMapId(PlayerInfo.MAP_ID);
					
					update();
					
					if (isOpenExit) {// 是否开启退出礼包
						// Makes this activity the receiver of MainActivity's pay result, handled
						// in PaySuccess below.
						MainActivity.paySuccess=SelectMap.this;
						showXingYunGift();
					}
				}
			}

			private void showXingYunGift() {
				SiKaiDialog4.Builder builder = new SiKaiDialog4.Builder(SelectMap.this,null);
				builder.setGiftGetButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The payment runs through MainActivity's message handler with index
						// PAY_IDX3; the outcome comes back through PaySuccess.
						MainActivity.m_nPayIdx=MainActivity.PAY_IDX3;
						Message msg = new Message();
						msg.what = MainActivity.MSG_PAY;
						MainActivity.sendMessage(msg);
					}
				});
				builder.create().show();
				System.out.println("进入游戏弹出退出礼包");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, 
					int pos,
					long id) 
			{
				
				// Only a click on the already selected item opens the map action; clicks on other
				// items do nothing here.
				if (PlayerInfo.GALLERY_ID == pos)
				{
					showDialogMapClick();
				}
			}
		});

		showMoney();
		
		mCoverFlow.setOnTouchStateListener(this);
		
		// Created and started last; back() and onDestroy both destroy it.
		mUpdateGoldTimeThread = new UpdateGoldTimeThread(this);
		
		mUpdateGoldTimeThread.start();
	}

	@Override
	public void setOnMonitor(int touchState) {
		// Any touch on the gallery turns off the gift offer for the rest of this screen's life.
		isOpenExit = false;
		if (mNowShowView != null) {
			// State 2 is handled as a press and 1 as a release, so the info view is hidden while
			// dragging.
			if (touchState == 2) {// 按下

				mNowShowView.setVisibility(View.GONE);
			}
			if (touchState == 1) {// 释放
				mNowShowView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mUpdateGoldTimeThread.destroy();
		mHasDestroyed = true;
		
	}

	HashMap<String, Integer> exitGiftHashMap = new HashMap<String, Integer>();

	@Override
	protected void onPause() {
		// A true flag means the screen is leaving to one that keeps the music, so it is not
		// paused; the flag is reset either way.
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		Init.Voice = false;

		super.onPause();

	}

	@Override
	protected void onResume() {
		// Starts the looping menu track only when nothing is playing, so music carried over from
		// another screen is not restarted.
		if (!AudioPlayer.getSingleton().isPlaying()) {
			AudioPlayer.getSingleton().play(R.raw.game_2d, true);
			AudioPlayer.getSingleton().start();
		}

		super.onResume();

	}

	protected void update() {
		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			updateGoldRace();
		}
		else {
			updateNormalRace();
		}
	}

	private void back() {
		
		// Set before the thread is destroyed so selection callbacks stop using it.
		mHasDestroyed = true;
		mUpdateGoldTimeThread.destroy();
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);
		startActivity(intent);

		// Keeps the music running into SelectCar.
		Init.Voice = true;
		finish();
	}

	

	/**
	 * Buys one entry to the current gold race and, on success, enters it with GIVE_BIG_GOLD set.
	 */
	private void buyGoldRaceTicket() {
		String goldTicketPoint = "GoldRaceTicket";

		// A pay result of 1 is success; on any other result Payment has told the player and nothing else happens.
		if (PaymentManager.getInstance().getPayment().pay(null, goldTicketPoint) == 1) {
			GoldRace.GIVE_BIG_GOLD = true;
			entryGame();
		}
	}

	
	/**
	 * Pays synchronously and reports the outcome: 1 completes the mission and unlocks through
	 * openMap, -1 is logged as cancelled, 0 as a billing failure, and any other result is not
	 * reported.
	 */
	private void buyMap(
			int mapId)
	{
		String mapPoint = "Map";
		Report.mission.onBegin("购买地图");
		
		int result = PaymentManager.getInstance().getPayment().pay(null, mapPoint);
		
		if (result == 1)// 购买成功
		{
			Report.mission.onCompleted("购买地图");
			
			openMap(mapId);
			
			Report.pay.onReward(
					GIVING_GOLD_WHEN_BUY_MAP, 
					"购买地图赠送"
					);
			
		} else if (result == -1) {
			Report.mission.onFailed("购买地图", "取消购买");
		} else if (result == 0) {
			Report.mission.onFailed("购买地图", "计费失败");
		}
	}

	private void dialogClickGoldRace() {
		if (Util.checkIsSuccess(PlayerInfo.MAP_ID)) { //已经抢了金币赛
			if (Util.checkIsHasMap(PlayerInfo.MAP_ID) > 0) {//不可以进入，提示玩家必须过多长时间才可以进入
				noticeDialogGoldTimeDisEntry();
				System.out.println("dialogClickGoldRace========================");
			}

		} else {
			noticeDialogGoldDisEntryNotive();// 金币抢不了
			System.out.println("dialogClickGoldRace========================1");
		}
	}

	private void dialogClickNormalRace() {
		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) == -1) {// 购买地图
			noticeDialogBuyMap(PlayerInfo.MAP_ID);
			System.out.println("dialogClickNormalRace===================");
		} else {// 玩家可以进入

			System.out.println("dialogClickNormalRace===================1");
		}
	}

	// 进入游戏
	private void entryGame() {
		// Set so the gallery listener ignores events while the race starts; CLEAR_TOP closes
		// activities above an existing RaceActivity in the task.
		mHasDestroyed = true;
		Intent intent = new Intent(getApplicationContext(), RaceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void noticeDialogBuyMap(
			int mapId
			) 
	{	
		// Goes straight to payment; no confirmation dialog is shown first.
		buyMap(mapId);
	}

	private void noticeDialogGoldDisEntryNotive() {
		// Returns while the previously built dialog is still visible, so notices do not stack.
		if (mDialog == null) {
			;
		} else {
			if (mDialog.isShowing()) {
				return;
			}
		}

		MyDialogMapGoldDisEntryNotive.Builder builder = new MyDialogMapGoldDisEntryNotive.Builder(this);

		builder.setNegativeButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Kept in mDialog so the visibility checks here and in noticeDialogGoldTimeDisEntry can
		// see it.
		mDialog = builder.create();
		mDialog.show();

	}

	private void noticeDialogGoldTimeDisEntry() {
		if (mDialog == null) {
			;
		} else {
			if (mDialog.isShowing()) {
				return;
			}
		}

		// Reached only when no notice dialog is showing.
		buyGoldRaceTicket();
	}

	private void openMap(
			int mapId
			) 
	{
		// Gold is granted and saved only when Util.unLockAllMap returns true; for example money
		// 1000 becomes 1501000.
		if (Util.unLockAllMap()) {
			PlayerInfo.setMoney(PlayerInfo.getMoney()
					+ GIVING_GOLD_WHEN_BUY_MAP);
			
			Init.save(getApplicationContext());
			showMoney();
			
			// Posted to the decor view so the lock view is refreshed in a later pass on the UI
			// thread.
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					updateLock();
				}
			});
		}
		
	}

	private void screenInit() {
		setContentView(R.layout.select_map);
		mCoverFlow = findViewById(R.id.coverflow);
		mCoverFlow.setSpacing(150);
	}

	private void showDialogMapClick() {
		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {//普通关卡
			dialogClickNormalRace();
		} else {
			dialogClickGoldRace();
		}
	}

	/**
	 * Hides the normal panel, the ranking and the lock, then picks the gold panel background by
	 * checkIsSuccess; the last-gold number appears only when it is true.
	 */
	private void showGoldShouldView() {
		View gold_view = this.findViewById(R.id.gold_center);
		ViewGroup normal_view = this.findViewById(R.id.normal_center);
		View ranking = this.findViewById(R.id.select_map_ranking);
		ranking.setVisibility(View.GONE);
		normal_view.setVisibility(View.GONE);
		View lock = this.findViewById(R.id.select_map_map_lock);
		lock.setVisibility(View.GONE);
		if (!Util.checkIsSuccess(PlayerInfo.MAP_ID)) {
			gold_view.setBackgroundResource(R.drawable.gold_center_text_2);
			View requireImage = findViewById(R.id.gold_num);
			requireImage.setVisibility(View.GONE);
		} else {
			updateLastGetGold();
			gold_view.setBackgroundResource(R.drawable.select_map_gold_center);
			View requireImage = findViewById(R.id.gold_num);
			requireImage.setVisibility(View.VISIBLE);
		}

		gold_view.setVisibility(View.VISIBLE);

	}
	
	private void showMoney() {
		ViewGroup layout_money = this.findViewById(R.id.money);
		Util.showNum(layout_money, getApplicationContext(),
				PlayerInfo.getMoney(), 1);
	}
	
	private void showNormalShouldView() {
		View gold_notive = findViewById(R.id.gold_center);

		ViewGroup normal_notive = findViewById(R.id.normal_center);

		View wenhao = findViewById(R.id.select_map_gold_wenhao);
		View gold_time = findViewById(R.id.show_gold_time);
		View gold_img = findViewById(R.id.gold_num);
		gold_img.setVisibility(View.GONE);
		gold_time.setVisibility(View.GONE);
		gold_notive.setVisibility(View.GONE);
		wenhao.setVisibility(View.GONE);
		normal_notive.setVisibility(View.VISIBLE);
	}
	private void showWindow() {

		// Without extras nothing happens; with extras, a missing state reads as 0 and reaches the
		// default branch, which throws.
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			int state = bundle.getInt("state");
			switch (state) {
			// -2 offers the gold race ticket, -1 shows the gold-unavailable notice, 1 starts the
			// map purchase.
			case -2:
				noticeDialogGoldTimeDisEntry();
				break;
			case -1:
				noticeDialogGoldDisEntryNotive();
				break;
			case 1:
				noticeDialogBuyMap(PlayerInfo.MAP_ID); // 购买地图
				System.out.println("弹出购买地图___________________PlayerInfo.MAP_ID="
						+ PlayerInfo.MAP_ID);
				break;
			default:
				throw new RuntimeException("编号错误====" + state);
			}

		}
	}
	
	@SuppressLint("UseValueOf")
	private void updateBestResult() {//update最佳成绩
		// The same lookup that signals lock state is read as the best time; -1 shows 0 instead.
		long bestTime = Util.checkIsHasMap(PlayerInfo.MAP_ID);

		ImageView minTen = findViewById(R.id.select_map_map_time_1);
		ImageView minOne = findViewById(R.id.select_map_map_time_2);

		ImageView secTen = findViewById(R.id.select_map_map_time_3);
		ImageView secOne = findViewById(R.id.select_map_map_time_4);

		if (bestTime != -1) {
			Util.showTime(minTen, minOne, secTen, secOne, bestTime,
					2);

		} else {
			Util.showTime(minTen, minOne, secTen, secOne, 0L, 2);

		}
	}
	
	private void updateFirstReward() {//update第一名现金

		ViewGroup reward_one = this.findViewById(R.id.select_map_one_money);
		// A negative reward is treated as a bad map index and throws; places 2 and 3 below follow
		// the same rule.
		int reward = Util.getMapReward(PlayerInfo.MAP_ID, 1);
		if (reward < 0) {
			throw new RuntimeException("地图索引错误！");
		}
		Util.showNum(reward_one, getApplicationContext(), reward,
				1);
	}

	private void updateGoldRace() {

		View wenhao = findViewById(R.id.select_map_gold_wenhao);
		if (!Util.checkIsSuccess(PlayerInfo.MAP_ID)) {
			wenhao.setVisibility(View.VISIBLE);
			mNowShowView = wenhao;
		} else {
			wenhao.setVisibility(View.GONE);
			View view = findViewById(R.id.select_map_gold_text);
			
			// Picks the text for an open race or for a countdown, matching next()'s rule that 0
			// means enterable.
			if (Util.checkIsHasMap(PlayerInfo.MAP_ID) == 0) {//可以进入
				view.setBackgroundResource(R.drawable.select_map_can_gold_text);
			} else {
				view.setBackgroundResource(R.drawable.select_map_gold_counddown_text);
			}
			
			View gold_all_time = findViewById(R.id.show_gold_time);
			gold_all_time.setVisibility(View.VISIBLE);
			mNowShowView = gold_all_time;
			
			// Lets the thread fill in the time shown in show_gold_time for this map.
			mUpdateGoldTimeThread.updateGoldTime(PlayerInfo.MAP_ID);
			
		}

		showGoldShouldView();

	}
	
	private void updateLastGetGold() {//upate我上次抢到的金币

		ViewGroup goldNum = this.findViewById(R.id.gold_num);
		
		long gold = 0;

		// Only map ids 50, 51 and 52 have a stored last gold amount; any other id shows 0.
		switch (PlayerInfo.MAP_ID) {
		case 50:
			gold = PlayerInfo.mLastGetGoldNumRace50;
			break;
		case 51:
			gold = PlayerInfo.mLastGetGoldNumRace51;
			break;
		case 52:
			gold = PlayerInfo.mLastGetGoldNumRace52;
			break;
		default:
			break;
		}
		Util.showNum(goldNum, 
				getApplicationContext(), 
				gold, 
				1
				);
	}
	private void updateLock() {//update有没有解锁

		View lock = findViewById(R.id.select_map_map_lock);
		// A locked map makes the lock the touch-toggled view; an unlocked map clears it.
		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) == -1) {
			lock.setVisibility(View.VISIBLE);
			mNowShowView = lock;
		} else {
			lock.setVisibility(View.GONE);
			mNowShowView = null;
		}
	}
	
	/**
	 * updateLock and then updateRanking each overwrite mNowShowView, so the ranking badge wins
	 * when rank is 1 to 3; otherwise it ends null, even for a locked map.
	 */
	private void updateNormalRace() {
		
		updateBestResult();
		
		updateFirstReward();
		updateSecondReward();
		updateThirdReward();	
		
		updateLock();
		
		updateRanking();
	
		
		showNormalShouldView();
	}

	private void updateRanking() {//update排名
		// Ranking stays 0 for locked maps, which falls to the default and hides the badge.
		int ranking = 0;

		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) != -1) {
			ranking = Util.returnMapRanking(PlayerInfo.MAP_ID);
		}

		View iv = findViewById(R.id.select_map_ranking);
		mNowShowView = iv;
		
		switch (ranking) {
		case 1:
			iv.setBackgroundResource(R.drawable.select_map_ranking_first);
			iv.setVisibility(View.VISIBLE);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.select_map_ranking_second);
			iv.setVisibility(View.VISIBLE);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.select_map_ranking_third);
			iv.setVisibility(View.VISIBLE);
			break;
		default:
			iv.setVisibility(View.GONE);
			mNowShowView = null;
			break;
		}

	}

	private void updateSecondReward() {//update第二名现金

		ViewGroup reward_two = this.findViewById(R.id.select_map_two_money);
		int reward = Util.getMapReward(PlayerInfo.MAP_ID, 2);
		if (reward < 0) {
			throw new RuntimeException("地图索引错误！");
		}
		Util.showNum(reward_two, getApplicationContext(), reward,
				1);
	}

	private void updateThirdReward() {//update第三名现金

		ViewGroup reward_three = this.findViewById(R.id.select_map_three_money);
		int reward = Util.getMapReward(PlayerInfo.MAP_ID, 3);
		if (reward < 0) {
			throw new RuntimeException("地图索引错误！");
		}
		Util.showNum(reward_three, getApplicationContext(), reward,
				1);
	}

	@Override
	public void store(View view) {
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
	}

	@Override
	public void PaySuccess(boolean bSuccess, int nPayIdx) 
	{
		// Only a successful PAY_IDX3 changes anything: three of each item and 16000 money, then
		// saved and redrawn; for example money 5000 becomes 21000.
		if(bSuccess)
		{
			switch (nPayIdx) 
			{
			case MainActivity.PAY_IDX3://退出礼包
				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+3);
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+3);
				PlayerInfo.setItemMine(PlayerInfo.getItemMine()+3);
				PlayerInfo.setMoney(PlayerInfo.getMoney()+16000);
				Init.save(getApplicationContext());
				showMoney();
				break;
		}

		}

	}
}
