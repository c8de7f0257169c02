/*
 * Tests the main menu for a new player. TestGame.menu resets the player and sets up MainActivity,
 * which at once shows the value pack offer while the gift is unclaimed. Each tap helper runs the
 * main looper afterwards, so dialogs, toasts and started intents are in place before the
 * assertions. Screens the menu starts are not launched by themselves, so opened builds them from
 * the menu's next started intent. Billing refuses until a test calls JNEPay.setTestPay(true).
 */
package com.belletra.jsbc.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jsbc.TestGame;
import com.belletra.jsbc.debug.MemProfilingWindow;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;
import com.jiangnane.paysdk.JNEPay;
import com.linkyun.car9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The landscape 640x360dp qualifiers give the layouts a phone-like screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MainMenuTest {

	private MainActivity mMain;

	@Before
	public void setUp() {
		mMain = TestGame.menu();
	}

	private static void idle() {
		// Runs the tasks that are due now, without moving the clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	/** 菜单界面打开的那个界面 */
	private <T extends Activity> T opened(Class<T> cls) {
		// Takes the next started intent off the menu's queue, so each call must follow exactly one
		// tap that started a screen.
		return Robolectric.buildActivity(cls, shadowOf(mMain).getNextStartedActivity()).setup().get();
	}

	@Test
	public void menuShows() {
		assertTrue(mMain.findViewById(R.id.begin).isShown());
		assertTrue(mMain.findViewById(R.id.exit).isShown());
	}

	@Test
	public void valuePackRefusedThenPaid() {
		assertTrue(Util.isFileExist("playerData", mMain));
		// The latest dialog is the offer that the menu showed when it opened.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("超值礼包", ((TextView) offer.findViewById(R.id.gift_title)).getText().toString());
		int money = PlayerInfo.getMoney();
		int mines = PlayerInfo.getItemMine();
		tap(offer, R.id.gift_get);
		assertFalse(offer.isShowing());
		// Refused billing dismisses the offer with a toast that starts with "payFailed", and
		// leaves the gold and the unclaimed gift flag as they were.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("payFailed"));
		assertEquals(money, PlayerInfo.getMoney());
		assertTrue(PlayerInfo.mNewPlayerGift);

		JNEPay.setTestPay(true);
		tap(mMain, R.id.exit); // 礼包未领取时退出也弹出礼包
		tap(ShadowDialog.getLatestDialog(), R.id.gift_get);
		// A paid value pack gives 16000 gold and 3 mines.
		assertEquals(money + 16000, PlayerInfo.getMoney());
		assertEquals(mines + 3, PlayerInfo.getItemMine());
		// Setting the flag back by hand and then loading proves that the claim was written to the
		// file.
		PlayerInfo.mNewPlayerGift = true;
		Init.load(mMain);
		assertFalse(PlayerInfo.mNewPlayerGift);
		assertEquals(money + 16000, PlayerInfo.getMoney());
	}

	@Test
	public void beginOpensCarSelect() {
		tap(mMain, R.id.begin);
		assertEquals(SelectCar.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpAndBack() {
		tap(mMain, R.id.help);
		Help help = opened(Help.class);
		tap(help, R.id.back);
		assertTrue(help.isFinishing());
	}

	@Test
	public void setTogglesVoiceAndKeepsIt() {
		tap(mMain, R.id.set);
		Set set = opened(Set.class);
		// The first tap turns sound off and stops the music. Loading again shows that the setting
		// was saved, and the second tap turns sound back on.
		tap(set, R.id.setVoice);
		assertFalse(PlayerInfo.isVoiceEnable);
		assertFalse(AudioPlayer.getSingleton().isPlaying());
		Init.load(set);
		assertFalse(PlayerInfo.isVoiceEnable);
		tap(set, R.id.setVoice);
		assertTrue(AudioPlayer.getSingleton().isPlaying());
		Init.load(set);
		assertTrue(PlayerInfo.isVoiceEnable);
		tap(set, R.id.back);
		assertTrue(set.isFinishing());
	}

	@Test
	public void homeOnSetPausesMusic() {
		tap(mMain, R.id.set);
		// Set starts the music once it is resumed with window focus, and pausing it, as Home
		// would, stops the music.
		ActivityController<Set> set = Robolectric.buildActivity(Set.class, shadowOf(mMain).getNextStartedActivity()).setup().windowFocusChanged(true);
		assertTrue(AudioPlayer.getSingleton().isPlaying());
		set.pause();
		assertFalse(AudioPlayer.getSingleton().isPlaying());
	}

	@Test
	public void debugWindowShowsOnEveryScreen() {
		// After enable, each activity set up afterwards gets a text view added last to its decor
		// view while it is resumed, and pausing removes it.
		MemProfilingWindow.enable(mMain, MemProfilingWindow.class);
		ActivityController<SelectCar> car = Robolectric.buildActivity(SelectCar.class).setup();
		assertTrue(memShown(car.get()));
		car.pause();
		assertFalse(memShown(car.get()));
		assertTrue(memShown(Robolectric.buildActivity(SelectMap.class).setup().get()));
	}

	private static boolean memShown(Activity a) {
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		View last = decor.getChildAt(decor.getChildCount() - 1);
		return last instanceof TextView && ((TextView) last).getText().toString().startsWith("内存");
	}

	@Test
	public void storeBuysWithEnoughGold() {
		// With 70000 gold, the first item brings the money to 10000 and adds a speed-up. The
		// second one is refused with no missile added and no gold taken.
		PlayerInfo.setMoney(70000);
		tap(mMain, R.id.store);
		Store store = opened(Store.class);
		int speedUps = PlayerInfo.getItemSpeedUp();
		int missiles = PlayerInfo.getItemMissile();
		tap(store, R.id.store_one);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(speedUps + 1, PlayerInfo.getItemSpeedUp());
		assertEquals(10000, PlayerInfo.getMoney());
		tap(store, R.id.store_two);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(missiles, PlayerInfo.getItemMissile());
		assertEquals(10000, PlayerInfo.getMoney());
	}

	@Test
	public void exchangeFailsWithStandIn() {
		int money = PlayerInfo.getMoney();
		tap(mMain, R.id.exchange);
		tap(ShadowDialog.getLatestDialog(), R.id.exchange_gold);
		// Refused billing shows exactly one toast and gives no gold.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("payFailed") && ShadowToast.shownToastCount() == 1);
		assertEquals(money, PlayerInfo.getMoney());
	}

	@Test
	public void exitAsksAndCancelKeepsMenu() {
		tap(ShadowDialog.getLatestDialog(), R.id.gift_close); // 启动时的礼包: 关闭不问
		// No alert dialog has been made, so closing the startup offer does not ask about exiting.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(mMain, R.id.exit); // 礼包未领取: 先弹出礼包, 关闭后询问
		tap(ShadowDialog.getLatestDialog(), R.id.gift_close);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(ask).getMessage().toString());
		// The negative button cancels: the question closes and the menu stays open.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertFalse(mMain.isFinishing());
		mMain.onBackPressed(); // 返回键关闭礼包也询问
		idle();
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		// Closing the offer with the back key asks again through a new dialog rather than the one
		// dismissed before.
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != ask && again.isShowing());
	}

	@Test
	public void exitOfferGetEndsExitRequest() {
		tap(mMain, R.id.exit);
		tap(ShadowDialog.getLatestDialog(), R.id.gift_get); // 计费失败
		// Taking the offer after the exit button, even with billing refusing, clears the exit
		// request. A new menu's offer can then be closed without the exit question.
		Robolectric.buildActivity(MainActivity.class).setup();
		tap(ShadowDialog.getLatestDialog(), R.id.gift_close);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
