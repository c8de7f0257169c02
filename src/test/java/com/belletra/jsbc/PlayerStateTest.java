/*
 * Checks the player state that is saved to the "playerData" file, the map answers that Util
 * computes from it, and the two payment paths. Before each test, TestGame.reset deletes that file
 * and loads again, so every test starts from a new player. Because PlayerInfo is static, tests
 * change it directly and then call Init.save and Init.load to prove that a value really went
 * through the file. The Payment comes once from the PaymentManager singleton, and its billing
 * answer depends on JNEPay.setTestPay.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belletra.jsbc.pay.Payment;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.jiangnane.paysdk.JNEPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The saved player, the map rules and the payments that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest {
	private final Payment mPayment = PaymentManager.getInstance().getPayment();

	@Before
	public void setUp() {
		// PlayerInfo's fields are static, so the reset is what puts them back to a new player's
		// values before each test.
		TestGame.reset();
	}

	@Test
	public void newPlayerWhenNoFileAndSaveThenLoadGivesSamePlayer() {
		// The file exists straight after the reset, so loading with no file creates the new player
		// and writes it at once.
		assertTrue(Util.isFileExist("playerData", TestGame.app())); // made and saved
		assertEquals(Arrays.asList(0), PlayerInfo.car);
		assertTrue(PlayerInfo.mNewPlayerGift && PlayerInfo.Guide && PlayerInfo.mGoldGuide && PlayerInfo.isVoiceEnable);

		PlayerInfo.car.add(2);
		PlayerInfo.streng.add(2);
		PlayerInfo.setMoney(1234);
		PlayerInfo.setItemMine(7);
		PlayerInfo.mNewPlayerGift = false;
		PlayerInfo.mBestTime.put(0, 65000L);
		PlayerInfo.mBestRanking.put(0, 2);
		PlayerInfo.mGoldRaceTime.put(50, 99L);
		PlayerInfo.mLastGetGoldNumRace51 = 800;
		Init.save(TestGame.app());
		// Only the car list and money are cleared, so these two assertions prove that the values
		// came back from the file.
		PlayerInfo.car.clear(); // a restart of the app loses the static state
		PlayerInfo.setMoney(0);
		Init.load(TestGame.app());

		assertEquals(Arrays.asList(0, 2), PlayerInfo.car);
		assertEquals(Arrays.asList(2), PlayerInfo.streng);
		assertEquals(1234, PlayerInfo.getMoney());
		assertEquals(7, PlayerInfo.getItemMine());
		assertFalse(PlayerInfo.mNewPlayerGift);
		// Once a map has a best time, checkIsHasMap returns that time (here 65000) instead of 0.
		assertEquals(65000L, Util.checkIsHasMap(0));
		assertEquals(2, Util.returnMapRanking(0));
		assertEquals(99L, (long) PlayerInfo.mGoldRaceTime.get(50));
		assertEquals(800, PlayerInfo.mLastGetGoldNumRace51);
	}

	@Test
	public void mapAnswers() {
		// checkIsHasMap answers -1 for a locked map, 0 for an open map that has not been finished,
		// and a positive number otherwise.
		assertEquals(0, Util.checkIsHasMap(0)); // open, not yet finished
		assertEquals(-1, Util.checkIsHasMap(1)); // locked
		assertEquals(0, Util.returnMapRanking(0));
		assertTrue(Util.isGoldRace(51) && !Util.isGoldRace(1));
		assertEquals(51, Util.galleryID2MapID(3));
		// The reward falls as the rank number rises, and a map with no reward for that rank
		// answers a negative value.
		assertTrue(Util.getMapReward(0, 1) > Util.getMapReward(0, 3));
		assertTrue(Util.getMapReward(7, 1) < 0);

		// Gold race 50 counts as won only once map 0 has a best time.
		assertFalse(Util.checkIsSuccess(50)); // earned by finishing map 0
		PlayerInfo.mBestTime.put(0, 70000L);
		assertTrue(Util.checkIsSuccess(50));
		assertEquals(0, Util.checkIsHasMap(50)); // never run: ready

		long wait = Util.getMap(50).getWait();
		// Worked example: with a wait of W ms and a last run 1000 ms ago, the time left falls in
		// (W-2000, W-1000], which allows for clock ticks between put and the call.
		PlayerInfo.mGoldRaceTime.put(50, System.currentTimeMillis() - 1000);
		long left = Util.checkIsHasMap(50);
		assertTrue(left > wait - 2000 && left <= wait - 1000);
		// After the full wait has passed the gold race is ready again, so the answer is 0.
		PlayerInfo.mGoldRaceTime.put(50, System.currentTimeMillis() - wait);
		assertEquals(0, Util.checkIsHasMap(50));
	}

	@Test
	public void unLockAllMapTellsWhetherOneWasLocked() {
		// The first call is true because maps 1 and 2 are locked for a new player, and the second
		// is false because nothing is locked anymore.
		assertTrue(Util.unLockAllMap());
		assertEquals(0, Util.checkIsHasMap(1));
		assertEquals(0, Util.checkIsHasMap(2));
		assertFalse(Util.unLockAllMap());
	}

	@Test
	public void payWithGoldOnlyChecksTheMoney() {
		PlayerInfo.setMoney(60000);
		// Buying 2 items at 30000 each fits in 60000 and answers 1, while 3 items (90000) answer
		// 0. The money stays 60000 after both calls, so any deduction is left to the caller.
		assertEquals(1, mPayment.payWithGold(null, "Mine", 2, 30000));
		assertEquals(0, mPayment.payWithGold(null, "Mine", 3, 30000));
		assertEquals(60000, PlayerInfo.getMoney());
	}

	@Test
	public void payGoesThroughTheBillingSdk() {
		// The reset turns test pay off, so billing refuses with 0. With test pay on, a known item
		// answers 1 and an unknown one still answers 0.
		assertEquals(0, mPayment.pay(TestGame.app(), "Map"));
		JNEPay.setTestPay(true);
		assertEquals(1, mPayment.pay(TestGame.app(), "Map"));
		assertEquals(0, mPayment.pay(TestGame.app(), "NoSuchItem"));
	}
}
