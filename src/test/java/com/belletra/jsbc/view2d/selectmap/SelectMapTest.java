/*
 * Robolectric tests for the SelectMap activity in a 640x360 landscape setup. Each test first calls
 * TestGame.menu(), then sets static PlayerInfo fields, then builds the activity with open().
 * Robolectric's main looper runs nothing on its own, so idle() runs the posted work, including the
 * gold-race countdown that refreshes once a second. Payments go through the JNEPay stub, which
 * fails with reason code 1 until setTestPay(true).
 */
package com.belletra.jsbc.view2d.selectmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletra.jsbc.TestGame;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.jiangnane.paysdk.JNEPay;
import com.linkyun.car9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SelectMapTest {
	/**
	 * Full gold-race wait of 1800000 ms, which is 30 minutes; goldLeft() counts back from it.
	 */
	private static final int WAIT = 1800000;
	private SelectMap mMap;

	@Before
	public void setUp() {
		TestGame.menu();
	}

	private void open(int gallery) {
		// Set before the activity is built, because the test that opens on gallery 2 expects its
		// cover flow to start on position 2.
		PlayerInfo.GALLERY_ID = gallery;
		mMap = Robolectric.buildActivity(SelectMap.class).setup().get();
		// Zero seconds runs the work queued during setup without moving the clock.
		idle(0);
	}

	private void idle(int sec) {
		// Moves the paused main-looper clock forward and runs every task that falls due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(sec));
	}

	private void select(int pos) {
		((CoverFlow) mMap.findViewById(R.id.coverflow)).setSelection(pos);
		idle(0);
	}

	private View v(int id) {
		return mMap.findViewById(id);
	}

	private boolean shown(int id) {
		return v(id).getVisibility() == View.VISIBLE;
	}

	private boolean same(android.graphics.drawable.Drawable d, int res) {
		// Each getDrawable call returns a new Drawable object, but drawables loaded from one
		// resource share a ConstantState, so that is what gets compared.
		return d.getConstantState() == mMap.getDrawable(res).getConstantState();
	}

	private boolean digit(int id, int res) {
		return same(((ImageView) v(id)).getDrawable(), res);
	}

	private String num(int id) {
		// The money views are groups whose first child is the TextView that holds the number.
		return ((TextView) ((ViewGroup) v(id)).getChildAt(0)).getText().toString();
	}

	private String started() {
		// Robolectric hands out each started intent only once, so a second call gives null unless
		// another activity was started in between.
		android.content.Intent i = shadowOf(mMap).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** 地图50的黄金赛还要等ms毫秒 */
	private void goldLeft(int ms) {
		// For example, goldLeft(750000) stores now minus 1050000, which leaves 12 minutes 30
		// seconds, and the countdown digits then read 1 and 2.
		PlayerInfo.mGoldRaceTime.put(50, System.currentTimeMillis() - WAIT + ms);
	}

	private void next() {
		v(R.id.next).performClick();
		idle(0);
	}

	@Test
	public void opensOnLastMap() {
		open(2);
		assertEquals(2, ((CoverFlow) v(R.id.coverflow)).getSelectedItemPosition());
		assertEquals(1, PlayerInfo.MAP_ID);
	}

	@Test
	public void normalMapShowsBestTimeRewardsBadgeAndLock() {
		// 83000 ms is 1:23, shown as the digits 1, 2 and 3, and ranking 2 selects the second-place
		// badge.
		PlayerInfo.mBestTime.put(0, 83000L);
		PlayerInfo.mBestRanking.put(0, 2);
		open(0);
		assertTrue(digit(R.id.select_map_map_time_2, R.drawable.num_1) && digit(R.id.select_map_map_time_3, R.drawable.num_2)
				&& digit(R.id.select_map_map_time_4, R.drawable.num_3));
		assertEquals("5000 3000 1000", num(R.id.select_map_one_money) + " " + num(R.id.select_map_two_money) + " " + num(R.id.select_map_three_money));
		assertTrue(shown(R.id.select_map_ranking) && same(v(R.id.select_map_ranking).getBackground(), R.drawable.select_map_ranking_second));
		assertFalse(shown(R.id.select_map_map_lock));
		// Position 2 is still locked, so it shows the lock, hides the badge and shows zero time
		// digits.
		select(2);
		assertTrue(shown(R.id.select_map_map_lock) && !shown(R.id.select_map_ranking) && digit(R.id.select_map_map_time_4, R.drawable.num_0));
	}

	@Test
	public void goldRaceShowsEarnedStateLastGoldAndCountdown() {
		open(1);
		// With no best time on map 0 the gold race is not yet earned, so only the question mark
		// shows and the label has no height.
		assertTrue(shown(R.id.select_map_gold_wenhao) && !shown(R.id.gold_num) && !shown(R.id.show_gold_time));
		assertTrue(same(v(R.id.gold_center).getBackground(), R.drawable.gold_center_text_2) && v(R.id.gold_label).getHeight() == 0);
		PlayerInfo.mBestTime.put(0, 83000L);
		PlayerInfo.mLastGetGoldNumRace50 = 1234;
		goldLeft(750000);
		// Moving away and back makes the view read the newly set best time, gold count and wait
		// time.
		select(0);
		select(1);
		assertTrue(!shown(R.id.select_map_gold_wenhao) && shown(R.id.show_gold_time) && "1234".equals(num(R.id.gold_num)));
		assertTrue(v(R.id.gold_label).getHeight() > 0);
		assertTrue(same(v(R.id.select_map_gold_text).getBackground(), R.drawable.select_map_gold_counddown_text));
		assertTrue(digit(R.id.select_map_gold_time_1, R.drawable.num_1) && digit(R.id.select_map_gold_time_2, R.drawable.num_2));
		goldLeft(690000);// 一分钟过去, 下一秒刷新
		assertTrue(digit(R.id.select_map_gold_time_2, R.drawable.num_2));
		idle(1);
		assertTrue(digit(R.id.select_map_gold_time_2, R.drawable.num_1));
		// At zero remaining time the digits read 00 and the text switches to the can-collect
		// image.
		goldLeft(0);
		idle(1);
		assertTrue(digit(R.id.select_map_gold_time_2, R.drawable.num_0) && digit(R.id.select_map_gold_time_4, R.drawable.num_0));
		assertTrue(same(v(R.id.select_map_gold_text).getBackground(), R.drawable.select_map_can_gold_text));
	}

	@Test
	public void luckyPackOnChangeUntilFirstTouchAndPaid() {
		open(0);
		int money = PlayerInfo.getMoney(), mine = PlayerInfo.getItemMine();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		JNEPay.setTestPay(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.gift_get).performClick();
		idle(0);
		// A paid pack adds 16000 money and 3 mines.
		assertEquals("" + (money + 16000), num(R.id.money));
		assertEquals(mine + 3, PlayerInfo.getItemMine());
		long t = SystemClock.uptimeMillis();
		// An ACTION_DOWN on the cover flow counts as the first touch, so the later selection
		// change must not show the pack dialog again.
		v(R.id.coverflow).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 60, 0));
		ShadowDialog.getLatestDialog().dismiss();
		select(1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void lockedMapNextBuysAllMaps() {
		open(2);
		int money = PlayerInfo.getMoney();
		next();
		// While payment fails, nothing starts, the map stays locked, money is unchanged and the
		// failure shows as a toast.
		assertTrue(started() == null && shown(R.id.select_map_map_lock) && money == PlayerInfo.getMoney());
		assertEquals("payFailed reasonCode=1", ShadowToast.getTextOfLatestToast());
		JNEPay.setTestPay(true);
		next();
		assertFalse(shown(R.id.select_map_map_lock));
		assertEquals("" + (money + 1500000), num(R.id.money));
		// Reloading the saved state shows that the unlock and the 1500000 money were stored, not
		// just drawn.
		Init.load(mMap);
		assertTrue(PlayerInfo.map.contains(2) && money + 1500000 == PlayerInfo.getMoney());
	}

	@Test
	public void nextOnOpenNormalMapStartsRace() {
		open(0);
		next();
		assertEquals(RaceActivity.class.getName(), started());
	}

	@Test
	public void goldRaceNotEarnedShowsNotice() {
		// Gallery 3 is a gold race the player has not earned, so Next opens a notice that names
		// track 2 ("赛道2") and starts no race.
		open(3);
		next();
		assertNull(started());
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.select_map_notive_text)).getText().toString().contains("赛道2"));
	}

	@Test
	public void waitingGoldRaceSellsTicket() {
		PlayerInfo.mBestTime.put(0, 83000L);
		// A full wait, so Next has to sell a ticket instead of starting the race.
		goldLeft(WAIT);
		open(1);
		next();
		assertNull(started());
		assertEquals("payFailed reasonCode=1", ShadowToast.getTextOfLatestToast());
		JNEPay.setTestPay(true);
		// Cleared first so the final assert shows that the paid ticket set the flag again.
		GoldRace.GIVE_BIG_GOLD = false;
		next();
		assertTrue(RaceActivity.class.getName().equals(started()) && GoldRace.GIVE_BIG_GOLD);
	}

	@Test
	public void earnedReadyGoldRaceStarts() {
		PlayerInfo.mBestTime.put(0, 83000L);
		PlayerInfo.mGoldGuide = true;
		open(1);
		next();
		assertTrue(RaceActivity.class.getName().equals(started()) && GoldRace.GIVE_BIG_GOLD);
	}

	@Test
	public void backGoesToCarSelectAndStopsCountdown() {
		PlayerInfo.mBestTime.put(0, 83000L);
		goldLeft(750000);
		open(1);
		// Back starts SelectCar and stops the countdown, so after the time runs out and two
		// seconds pass the digit still shows 2.
		v(R.id.back).performClick();
		goldLeft(0);
		idle(2);
		assertEquals(SelectCar.class.getName(), started());
		assertTrue(digit(R.id.select_map_gold_time_2, R.drawable.num_2));
	}
}
