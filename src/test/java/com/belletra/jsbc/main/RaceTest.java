/*
 * Drives RaceActivity through the main looper's virtual clock, so a race moves on only as far as
 * idle lets time pass. open sets the map id before the activity is built, and each test starts
 * from a new player with the first-race guide off. The tests show a countdown of under 3.5 s
 * before racing and a full race on map 0 within 100 s. tearDown releases the GameViewManager
 * singleton after each test and ignores the exception if a test has already released it.
 */
package com.belletra.jsbc.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jsbc.TestGame;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.Util;
import com.jiangnane.paysdk.JNEPay;
import com.linkyun.car9.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RaceTest {
	private ActivityController<RaceActivity> mController;
	private RaceActivity mRace;

	@Before
	public void setUp() {
		TestGame.menu();
		// With the guide off, a race goes straight to the countdown.
		PlayerInfo.Guide = false;
	}

	@After
	public void tearDown() {
		try {
			// firstRaceShowsGuideThenStartLaterStraightToStart releases the manager itself before
			// opening the race again, so this second release may throw.
			GameViewManager.getInstance().release();
		} catch (RuntimeException released) {
		}
	}

	private void open(int map) {
		// The activity reads the map id when it is set up, so the id must be set before the build.
		PlayerInfo.MAP_ID = map;
		mController = Robolectric.buildActivity(RaceActivity.class).setup();
		mRace = mController.get();
		idle(0);
	}

	private void idle(double sec) {
		// Seconds become clock time in milliseconds, so idle(3.5) advances 3500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (sec * 1000)));
	}

	private View v(int id) {
		return mRace.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	private void tap(int id) {
		v(id).performClick();
		idle(0);
	}

	private void tapDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle(0);
	}

	private boolean starting() {
		ViewGroup start = (ViewGroup) v(R.id.game_start);
		// The countdown is showing while game_start holds exactly one visible child.
		return start.getChildCount() == 1 && start.getChildAt(0).getVisibility() == View.VISIBLE;
	}

	private boolean shows(String s) {
		return text(R.id.finish_text).contains(s);
	}

	@Test
	public void firstRaceShowsGuideThenStartLaterStraightToStart() {
		PlayerInfo.Guide = true;
		open(0);
		// While the guide shows, there is no countdown and the pause button is disabled.
		assertTrue(v(R.id.race_guide).isShown() && !starting() && !v(R.id.pause).isEnabled());
		int dialogs = ShadowDialog.getShownDialogs().size();
		mRace.onBackPressed(); // 禁止点击时返回键不暂停
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		tap(R.id.race_guide);
		assertTrue(starting() && !v(R.id.race_guide).isShown());
		// 3.5 s covers the countdown, after which the pause button is enabled.
		idle(3.5);
		assertTrue(!starting() && v(R.id.pause).isEnabled());
		// 100 s is enough to finish the race, and finishing clears the guide flag for good.
		idle(100);
		assertFalse(PlayerInfo.Guide);
		GameViewManager.getInstance().release();
		open(0);
		// The second race has no guide view at all and begins with the countdown.
		assertTrue(v(R.id.race_guide) == null && starting());
	}

	@Test
	public void raceRunsOverlayItemsAndGroups() {
		PlayerInfo.setItemMissile(2);
		open(0);
		assertEquals("时间 00:00.0", text(R.id.race_time));
		idle(3.5);
		String rank = text(R.id.race_rank);
		assertTrue(!text(R.id.race_time).equals("时间 00:00.0") && !text(R.id.race_speed).equals("0 km/h"));
		// Firing a missile lowers both the label and the saved count from 2 to 1.
		tap(R.id.race_missile);
		assertEquals("导弹 ×1", text(R.id.race_missile));
		assertEquals(1, PlayerInfo.getItemMissile());
		idle(15);
		assertNotEquals(rank, text(R.id.race_rank));
		// By 15 s in, the first lap is counted and a random item box is showing, which disappears
		// when tapped.
		assertTrue(text(R.id.race_group).equals("圈数 1/3") && v(R.id.race_random).isShown());
		tap(R.id.race_random);
		assertFalse(v(R.id.race_random).isShown());
		// Up to 200 half-second steps, 100 s of clock, wait for the last lap. The loop stops as
		// soon as the lap label shows 3 of 3.
		for (int i = 0; i < 200 && !text(R.id.race_group).equals("圈数 3/3"); i++) {
			idle(0.5);
		}
		ViewGroup root = (ViewGroup) v(R.id.view_2d);
		// Reaching the last lap adds a banner as the last child of the 2D view.
		assertEquals("最后一圈", ((TextView) root.getChildAt(root.getChildCount() - 1)).getText());
	}

	@Test
	public void backPausesContinueRestartExit() {
		open(0);
		idle(10);
		mRace.onBackPressed();
		String time = text(R.id.race_time);
		idle(5);
		// Back opens the pause dialog, and the timer stays frozen for the 5 s that pass.
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && time.equals(text(R.id.race_time)));
		tapDialog(R.id.pause_continue);
		idle(1);
		assertNotEquals(time, text(R.id.race_time));
		tap(R.id.pause);
		// Playing again resets the timer to zero, shows the countdown and keeps the music playing.
		tapDialog(R.id.pause_again);
		assertTrue(text(R.id.race_time).equals("时间 00:00.0") && starting() && AudioPlayer.getSingleton().isPlaying());
		idle(3.5);
		mRace.onBackPressed();
		tapDialog(R.id.pause_exit);
		assertTrue(mRace.isFinishing());
		// Exiting finishes the race and starts map select.
		assertEquals(SelectMap.class.getName(), shadowOf(mRace).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homePausesRaceAndMusicCountdownGoesOn() {
		open(0);
		mController.pause(); // 倒计时中离开
		idle(5);
		// While the activity is paused, the countdown is held for 5 s and the music is off. The
		// countdown carries on and the music returns after resume.
		assertTrue(starting() && !AudioPlayer.getSingleton().isPlaying());
		mController.resume();
		assertTrue(AudioPlayer.getSingleton().isPlaying());
		idle(3.5);
		assertFalse(starting());
		mController.pause(); // 比赛中离开
		String time = text(R.id.race_time);
		idle(10);
		mController.resume();
		// Leaving mid-race freezes the timer. On return the pause dialog is showing, and the music
		// stays off until continue is tapped.
		assertEquals(time, text(R.id.race_time));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pause_continue).isShown());
		assertFalse(AudioPlayer.getSingleton().isPlaying());
		tapDialog(R.id.pause_continue);
		assertTrue(AudioPlayer.getSingleton().isPlaying());
	}

	@Test
	public void finishShowsResultLuckyPackAndMapSelect() {
		open(0);
		idle(100);
		int rank = PlayerInfo.mBestRanking.get(0);
		assertTrue(shows("第 " + rank + " 名") && shows("奖金 " + Util.getMapReward(0, rank)));
		// A new player starts with 50000 gold, so the money is that plus the reward for the rank
		// reached.
		assertEquals(50000 + Util.getMapReward(0, rank), PlayerInfo.getMoney());
		Dialog gift = ShadowDialog.getLatestDialog();
		assertEquals("幸运大礼包", ((TextView) gift.findViewById(R.id.gift_title)).getText());
		JNEPay.setTestPay(true);
		tapDialog(R.id.gift_get);
		// Paying for the lucky pack gives 3 mines, which the next race shows at once.
		assertEquals(3, PlayerInfo.getItemMine());
		tap(R.id.race_again);
		assertTrue(starting() && v(R.id.finish_text) == null && text(R.id.race_mine).equals("地雷 ×3"));
		tap(R.id.pause);
		tapDialog(R.id.pause_exit);
		SelectMap map = Robolectric.buildActivity(SelectMap.class).setup().get();
		// The map select screen shows a ranking for map 0, and checkIsHasMap(0) is positive
		// because the best time was saved.
		assertTrue(map.findViewById(R.id.select_map_ranking).isShown() && Util.checkIsHasMap(0) > 0);
	}

	@Test
	public void goldRaceGuideGoldFinishAndWait() {
		// A best time on map 0 opens gold race 50.
		PlayerInfo.mBestTime.put(0, 83000L);
		GoldRace.GIVE_BIG_GOLD = false;
		open(50);
		tap(R.id.gold_guide);
		idle(30);
		// 30 s after the gold guide is dismissed, the time left reads 00:3x and some gold has been
		// collected.
		assertTrue(text(R.id.race_gold_time).startsWith("剩余 00:3") && !text(R.id.race_gold).equals("金币 0"));
		idle(40);
		long gold = PlayerInfo.mLastGetGoldNumRace50;
		// The gold collected is saved, shown in the result and added to the money, and a gold race
		// offers no race-again button.
		assertTrue(gold > 0 && shows("抢到金币 " + gold) && !v(R.id.race_again).isShown());
		assertEquals(50000 + gold, PlayerInfo.getMoney());
		assertFalse(PlayerInfo.mGoldGuide);
		tap(R.id.race_exit);
		// The map select screen is opened on gallery 1 to check its gold wait timer and the gold
		// count last collected.
		PlayerInfo.GALLERY_ID = 1;
		SelectMap map = Robolectric.buildActivity(SelectMap.class).setup().get();
		assertTrue(map.findViewById(R.id.show_gold_time).isShown() && Util.checkIsHasMap(50) > 0);
		assertEquals("" + gold, ((TextView) ((ViewGroup) map.findViewById(R.id.gold_num)).getChildAt(0)).getText());
	}

	@Test
	public void betterTimeReplacesBestWorseDoesNot() {
		// The best time and the best rank are kept apart: after (rank 3, 80000) and (rank 2,
		// 90000) they are 80000 and 2, and (rank 4, 70000) then lowers only the time.
		Race.saveResult(TestGame.app(), 0, 3, 80000);
		Race.saveResult(TestGame.app(), 0, 2, 90000);
		assertEquals(80000L, (long) PlayerInfo.mBestTime.get(0));
		assertEquals(2, (int) PlayerInfo.mBestRanking.get(0));
		Race.saveResult(TestGame.app(), 0, 4, 70000);
		assertEquals(70000L, (long) PlayerInfo.mBestTime.get(0));
		assertEquals(2, (int) PlayerInfo.mBestRanking.get(0));
	}

	@Test
	public void rewardByRank() {
		Race.saveResult(TestGame.app(), 0, 1, 80000);
		Race.saveResult(TestGame.app(), 0, 3, 80000);
		Race.saveResult(TestGame.app(), 0, 4, 80000);
		// Rewards for ranks 1, 3 and 4 on map 0 add up to 6000 on top of the starting 50000 gold.
		assertEquals(50000 + 5000 + 1000, PlayerInfo.getMoney());
	}
}
