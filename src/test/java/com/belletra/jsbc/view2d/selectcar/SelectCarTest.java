/*
 * Tests the car select screen and the strengthen screen for a new player, who owns car 0 and has
 * 50000 gold. shows checks that the screen displays a car: the current car id, stat bars with as
 * many cells as the car's speed and control values, its name image, the lock icon and next-button
 * image that depend on ownership, and that car's tab disabled. saved clears the car list and loads
 * the file again to prove a purchase was stored. Offers appear as gift dialogs that getOffer
 * accepts, and billing refuses them until JNEPay.setTestPay(true).
 */
package com.belletra.jsbc.view2d.selectcar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.jsbc.TestGame;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;
import com.jiangnane.paysdk.JNEPay;
import com.linkyun.car9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SelectCarTest {

	private Activity mCar;

	@Before
	public void setUp() {
		TestGame.menu();
		// The screen is set up only after TestGame.menu, so it reads the new player's state and
		// the car data already loaded.
		mCar = Robolectric.buildActivity(SelectCar.class).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		mCar.findViewById(id).performClick();
		idle();
	}

	/**
	 * The tabs in llayout are in car order, so tab i selects car i.
	 */
	private void tapTab(int i) {
		((ViewGroup) mCar.findViewById(R.id.llayout)).getChildAt(i).performClick();
		idle();
	}

	/** 领取最上面的礼包 */
	private static String getOffer() {
		// The title is read before the tap because taking the offer dismisses the dialog. The view
		// reference stays readable afterwards.
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_title);
		ShadowDialog.getLatestDialog().findViewById(R.id.gift_get).performClick();
		idle();
		return title.getText().toString();
	}

	private int bg(int id) {
		// Gives the drawable resource a view's background was created from, which the tests
		// compare with the car's name or image resource id.
		return shadowOf(mCar.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private ViewGroup pages() {
		// The first child of the car view group holds one page per car, indexed by car id.
		return (ViewGroup) ((ViewGroup) mCar.findViewById(R.id.select_car_viewGroup)).getChildAt(0);
	}

	private int cells(int id) {
		return ((ViewGroup) mCar.findViewById(id)).getChildCount();
	}

	private void shows(int car, boolean owned) {
		assertEquals(car, PlayerInfo.CAR_ID);
		assertEquals(Init.ALL_CAR.get(car).getMax_speed(), cells(R.id.select_car_bar1));
		assertEquals(Init.ALL_CAR.get(car).getControl(), cells(R.id.select_car_bar3));
		assertEquals(Init.ALL_CAR.get(car).getName(), bg(R.id.select_car_name2));
		// The lock icon is gone on an owned car's page and visible on a locked one's, and the next
		// button shows the buy image for a locked car.
		assertEquals(owned ? View.GONE : View.VISIBLE, pages().getChildAt(car).findViewById(R.id.select_car_car_lock).getVisibility());
		assertEquals(owned ? R.drawable.selecter_page_next : R.drawable.selecter_buy, bg(R.id.next));
		assertFalse(((ViewGroup) mCar.findViewById(R.id.llayout)).getChildAt(car).isEnabled());
	}

	private void saved(int car, int money) {
		PlayerInfo.car.clear();
		Init.load(mCar);
		assertTrue(Util.hasCar(car));
		assertEquals(money, PlayerInfo.getMoney());
	}

	@Test
	public void opensOnCurrentCar() {
		shows(0, true);
	}

	@Test
	public void swipeArrowsAndTabsBrowse() {
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down at x=200, then move and up at x=20, is a 180 px drag to the left, which moves
			// the screen on by one car.
			pages().dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == MotionEvent.ACTION_DOWN ? 200 : 20, 50, 0));
		}
		idle();
		shows(1, false);
		assertEquals("解锁车辆", getOffer());
		int offers = ShadowDialog.getShownDialogs().size();
		tap(R.id.select_car_right);
		shows(2, false);
		// Each locked car browsed to shows one more unlock offer.
		assertEquals(offers + 1, ShadowDialog.getShownDialogs().size());
		tapTab(3);
		shows(3, false);
		tap(R.id.select_car_left);
		tapTab(0);
		shows(0, true);
	}

	@Test
	public void buyWithEnoughGold() {
		tap(R.id.select_car_right);
		// Buying car 1 with gold takes 30000 of the 50000, and the purchase is confirmed in an
		// alert dialog.
		tap(R.id.next);
		shows(1, true);
		assertEquals("购买成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		saved(1, 50000 - 30000);
	}

	@Test
	public void fromExtraBuysWithGoldOnOpen() {
		Init.ALL_CAR.clear(); // 新进程里车辆数据还没读
		PlayerInfo.CAR_ID = 2;
		// Opening with this extra buys car 1 with gold at once, even though the car data was
		// cleared, so the screen must load it again by itself.
		mCar = Robolectric.buildActivity(SelectCar.class, new Intent().putExtra("from", "2")).setup().get();
		idle();
		shows(1, true);
		assertEquals("购买成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		saved(1, 50000 - 30000);
	}

	@Test
	public void tooLittleGoldLeadsToStore() {
		tapTab(2);
		tap(R.id.next);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Car 2 costs more than the 50000 on hand. Agreeing to go to the store starts it, takes no
		// gold and leaves the car locked.
		assertEquals("金币不足, 是否到商城购买?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Store.class.getName(), shadowOf(mCar).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Util.hasCar(2));
		assertEquals(50000, PlayerInfo.getMoney());
	}

	@Test
	public void unlockOfferRefusedThenPaid() {
		tapTab(2);
		assertEquals("解锁车辆", getOffer());
		shows(2, false);
		JNEPay.setTestPay(true);
		// With billing on, accepting the offer for car 3 unlocks it and adds 16000 gold, so the
		// shown money becomes 66000.
		tap(R.id.select_car_right);
		getOffer();
		shows(3, true);
		assertEquals("66000", ((TextView) ((ViewGroup) mCar.findViewById(R.id.money2)).getChildAt(0)).getText().toString());
		saved(3, 50000 + 16000);
	}

	@Test
	public void nextOnOwnedCarOpensMapSelect() {
		// Marking car 0 as strengthened makes next apply the boost and open map select.
		PlayerInfo.streng.add(0);
		tap(R.id.next);
		assertEquals(SelectMap.class.getName(), shadowOf(mCar).getNextStartedActivity().getComponent().getClassName());
		assertTrue(CarData.isEnchanced(0));
	}

	@Test
	public void strengthenRefusedThenPaid() {
		tap(R.id.select_car_streng);
		Intent intent = shadowOf(mCar).getNextStartedActivity();
		mCar = Robolectric.buildActivity(CarStreng.class, intent).setup().get();
		// The strengthen screen previews two extra speed cells, and the cell at index 5 carries an
		// animation.
		assertEquals(Init.ALL_CAR.get(0).getMax_speed() + 2, cells(R.id.streng_bar1));
		assertNotNull(((ViewGroup) mCar.findViewById(R.id.streng_bar1)).getChildAt(5).getAnimation());
		assertEquals(Init.ALL_CAR.get(0).getImg(), bg(R.id.streng_car_img));
		assertEquals("强化车辆", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_title)).getText());
		tap(R.id.next);
		// Refused billing toasts the reason code and does not strengthen the car.
		assertEquals("payFailed reasonCode=1", ShadowToast.getTextOfLatestToast());
		assertFalse(Util.checkStreng(0));
		JNEPay.setTestPay(true);
		tap(R.id.next);
		assertEquals("强化车辆", getOffer());
		assertTrue(Util.checkStreng(0));
		// After a paid strengthen, the screen starts car select, whose strengthen button then
		// shows the strengthened image. Loading again proves that this was saved.
		mCar = Robolectric.buildActivity(SelectCar.class, shadowOf(mCar).getNextStartedActivity()).setup().get();
		assertEquals(R.drawable.select_car_strenged, bg(R.id.select_car_streng));
		PlayerInfo.streng.clear();
		Init.load(mCar);
		assertTrue(Util.checkStreng(0));
	}
}
