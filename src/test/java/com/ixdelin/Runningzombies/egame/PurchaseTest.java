/*
 * Checks the purchase path from the game's Order call to each provider's billing SDK and back to
 * Unity, with the SDKs' result codes set through GameInterface.payResult and Utils.commandResult.
 * Each step shows up as a log line: the billing call, the pay statistic, and OnBillingFinish with
 * the pay code and trade id. An empty trade id there means the order was not paid.
 */
package com.ixdelin.Runningzombies.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.PRILEVO.TelephoneUtils;
import com.SyriTo.SDK_Jd;
import com.SyriTo.SDK_WoShangDian;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private static UnityPlayerActivity game(String imsi) throws Exception {
		Phone.start(imsi);
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	private static String last(String tag) {
		List<String> messages = Phone.log(tag);
		return messages.get(messages.size() - 1);
	}

	/**
	 * Resets both result fields to 2, so a test that sets 1 does not leave later tests with paid
	 * orders.
	 */
	@After
	public void billingAnswersUnpaidAgain() {
		GameInterface.payResult = 2;
		Utils.commandResult = 2;
	}

	@Test
	public void orderFromUnitysThreadReachesChinaMobileBillingAndItsResultReachesUnity() throws Exception {
		final UnityPlayerActivity game = game("460001234567890");
		// Ordering from a thread other than the UI thread checks that the order is handed to the
		// UI thread; because the result arrives later, the test waits for the log.
		Thread unity = new Thread(new Runnable() {
			@Override
			public void run() {
				game.Order(15);
			}
		});
		unity.start();
		unity.join();
		Phone.waitForLog("Unity", "OnBillingFinish");
		// Pay code 15 is sent as 015 with the channel id as cpparam; result 2 is counted as 30 and
		// leaves the trade id empty.
		assertEquals("doBilling 015 cpparam=10000000", last("CMBilling"));
		assertEquals("event pay 30", last("UMeng"));
		assertEquals("UICommunicator.OnBillingFinish(15@)", last("Unity"));

		GameInterface.payResult = 1;
		game.Order(15);
		String first = last("Unity");
		// Two paid orders must get different trade ids.
		game.Order(15);
		assertTrue(first, first.matches("UICommunicator\\.OnBillingFinish\\(15@\\w+\\)"));
		assertNotEquals(first, last("Unity"));
	}

	@Test
	public void ordersGoToTheBillingOfTheSimsProvider() throws Exception {
		UnityPlayerActivity game = game("460011234567890");
		// Type 2 orders reach their SDK with a three-digit code, and the default result 2 reports
		// the order as unpaid.
		game.Order(3);
		assertEquals("pay 003", last("Unipay"));
		assertEquals("UICommunicator.OnBillingFinish(3@)", last("Unity"));

		Phone.start("460031234567890");
		// After Phone.start with a type-3 IMSI, the same game's order goes to the type-3 SDK,
		// whose order view logs the item name, the price and a vendor label.
		game.Order(4);
		Phone.waitForLog("Unity", "OnBillingFinish(4@)");
		assertEquals("orderView 金币小宝箱 1000 乙示例企业", last("Casgame"));

		Phone.start(null);
		// With no SIM the order fails at once with an empty trade id.
		game.Order(5);
		assertEquals("UICommunicator.OnBillingFinish(5@)", last("Unity"));

		// Further prefixes: 46007, 46009 and 46011 map to types 1, 2 and 3, and a prefix from
		// another country maps to 0.
		String[][] types = { { "460071234567890", "1" }, { "460091234567890", "2" }, { "460111234567890", "3" },
				{ "310261234567890", "0" } };
		for (String[] type : types) {
			assertEquals(type[0], Integer.parseInt(type[1]), TelephoneUtils.getProvidersType(Phone.start(type[0])));
		}
	}

	/** Each case: the billing SDK's result code, then the statistic counted; only 1 is paid. */
	private static void assertResults(UnityPlayerActivity game, int payCode, boolean unicom) {
		// Codes 1, 2 and 3 give statistics 20, 30 and 40, and the unknown code 9 is counted as a
		// failure.
		int[][] cases = { { 1, 20 }, { 2, 30 }, { 3, 40 }, { 9, 30 } };
		for (int[] c : cases) {
			if (unicom) {
				Utils.commandResult = c[0];
			} else {
				GameInterface.payResult = c[0];
			}
			game.Order(payCode);
			assertEquals("event pay " + c[1], last("UMeng"));
			String prefix = "UICommunicator.OnBillingFinish(" + payCode + "@";
			// Paid means a trade id follows the @, and every other code must leave it empty; the
			// +1 allows for the closing parenthesis.
			assertEquals(c[0] == 1, last("Unity").startsWith(prefix) && last("Unity").length() > prefix.length() + 1);
		}
	}

	@Test
	public void chinaMobileResultCodesMapToPaidFailedAndCancelled() throws Exception {
		assertResults(game("460001234567890"), 15, false);
	}

	@Test
	public void unicomMonthlyOrderFollowsTheCommandsResult() throws Exception {
		assertResults(game("460011234567890"), 17, true);
		// Pay code 17 on a type-2 SIM goes out as a custom monthly command rather than a plain pay
		// call.
		assertEquals("customCommand month_order_10", last("Unipay"));
	}

	@Test
	public void orderLAndPreorderReachTheirSdkWithTheMappedCode() throws Exception {
		UnityPlayerActivity game = game("460001234567890");
		// orderL and preorder receive codes already in their SDK's own form, so no mapping is
		// applied on the way.
		SDK_Jd.orderL(game, "015");
		assertEquals("doBilling 015 cpparam=10000000", last("CMBilling"));
		assertEquals("event pay 30", last("UMeng"));
		SDK_WoShangDian.preorder(game, "3");
		assertEquals("pay 003", last("Unipay"));
	}
}
