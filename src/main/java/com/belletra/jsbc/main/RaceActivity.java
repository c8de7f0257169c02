/*
 * Runs the race screen. onCreate installs itself as WooUtils.mainThreadHandler's callback, creates
 * and shows the GameViewManager singleton, builds a GoldRace or Race for PlayerInfo.MAP_ID and
 * shows the start view. Leaving the screen or pressing back pauses the race and opens the pause
 * dialog, but only while the pause button is enabled. handleMessage then resumes the race,
 * restarts it or leaves for SelectMap.
 */
package com.belletra.jsbc.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 比赛界面：引擎画面的占位、2D界面(GameViewManager)和比赛(Race)。暂停对话框的消息由
 * WooUtils.mainThreadHandler 送到这里：3401 继续，3402 重新开始，3500 退出。
 */
public class RaceActivity extends BaseActivity implements Handler.Callback {

	private Race mRace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class may have finished this activity to rebuild lost state; the rest of setup
		// is skipped then.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.race);
		WooUtils.mainThreadHandler = new Handler(Looper.getMainLooper(), this);
		GameViewManager.createSingleton(this);
		GameViewManager.getInstance().show();
		mRace = Util.isGoldRace(PlayerInfo.MAP_ID) ? new GoldRace(this) : new Race(this);
		GameViewManager.getInstance().showStartView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 倒计时接着走；比赛中离开时已暂停，音乐等暂停对话框
		if (!canPause()) {
			mRace.resume();
			AudioPlayer.getSingleton().start();
		}
	}

	/** 离开比赛界面时像返回键一样暂停比赛，暂停音乐 */
	@Override
	protected void onPause() {
		// Goes through the back-key rule, so the pause dialog appears only if the pause button is
		// enabled; the race and music stop either way.
		onBackPressed();
		mRace.pause();
		AudioPlayer.getSingleton().pause();
		super.onPause();
	}

	/** 禁止点击时(引导、倒计时、结算)和暂停按钮一样不暂停 */
	@Override
	public void onBackPressed() {
		if (canPause()) {
			pause(null);
		}
	}

	private boolean canPause() {
		View pause = findViewById(R.id.pause);
		// A missing pause view counts as not pausable.
		return pause != null && pause.isEnabled();
	}

	/** 暂停按钮 */
	public void pause(View view) {
		mRace.pause();
		GameViewManager.getInstance().showPauseDialog();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 3401:
			mRace.resume();
			AudioPlayer.getSingleton().start();
			break;
		case 3402:
			GameViewManager.getInstance().restart();
			// The view is reset before the race; Race.restart leaves the race stopped until
			// countDown is called again.
			mRace.restart();
			GameViewManager.getInstance().showStartView();
			AudioPlayer.getSingleton().start();
			break;
		case 3500:
			mRace.pause();
			GameViewManager.getInstance().release();
			// Releases the 2D views before leaving for map selection.
			startActivity(new Intent(getApplicationContext(), SelectMap.class));
			finish();
			break;
		}
		return true;
	}

	@Override
	public void back(View view) {
		pause(view);
	}

	@Override
	public void next(View view) {
	}

	@Override
	public void store(View view) {
	}
}
