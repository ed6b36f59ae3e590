package com.PRILEVO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
	/**
	 * These stay null in tests that start neither server, which is why stopServer checks them.
	 */
	private GameServer server;
	private HttpServer errorPage;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		if (errorPage != null) {
			errorPage.stop(0);
		}
	}

	private static UnityPlayerActivity open() throws Exception {
		// The IMSI starts 46001, so the phone counts as provider type 2.
		Phone.start("460011234567890");
		return (UnityPlayerActivity) Phone.launch();
	}

	/** The player's way to an exchange: Unity opens the portal, whose page hands its link to the web view. */
	private static Dialog follow(UnityPlayerActivity game, String link) {
		game.GameActStart();
		// Runs the pending main-looper tasks so the dialog opened by GameActStart exists before it
		// is fetched.
		shadowOf(getMainLooper()).idle();
		Dialog portal = ShadowDialog.getLatestDialog();
		WebView page = ((WebViewDialog) portal).mWebView;
		// Calls the page's client directly, as if the page had navigated to link, which starts the
		// exchange.
		page.getWebViewClient().shouldOverrideUrlLoading(page, link);
		// Clears earlier toasts so that awaitToast waits for this exchange's answer rather than
		// returning an old one.
		ShadowToast.reset();
		return portal;
	}

	/** Answers the exchange's question (the award code for the code exchange) with 确定. */
	private static void confirm(String awardCode) {
		// Only the code exchange asks for input; null leaves the alert's view untouched.
		if (awardCode != null) {
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(awardCode);
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String awaitToast() throws Exception {
		// The answer depends on a server call, so it is polled for instead of read at once.
		Phone.waitFor("the exchange's answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	private static void assertUnityGot(String... gifts) {
		for (String gift : gifts) {
			// The gift text is the failure message, so a missing gift names itself.
			assertTrue(gift, Phone.log("Unity").contains("UICommunicator.ActivityGift(" + gift + ")"));
		}
	}

	@Test
	public void eggFromThePortalGivesItsPrizeOncePerPlayer() throws Exception {
		server = GameServer.start();
		UnityPlayerActivity game = open();
		// Exchange 1 needs no code; its first use grants three items and closes the portal.
		Dialog portal = follow(game, "exchange://1");
		confirm(null);
		assertEquals("兑换成功", awaitToast());
		assertUnityGot("20004:6000", "20006:12", "20005:50");
		assertFalse(portal.isShowing());

		// Asking again with the same player gets the no-prize answer.
		follow(game, "exchange://1");
		confirm(null);
		assertEquals("兑换失败,暂无奖品可以兑换", awaitToast());
	}

	@Test
	public void wheelPrizeDecidesTheItems() throws Exception {
		server = GameServer.start();
		// Sets the server's prize value for exchange 4 to 5, which decides the four items granted.
		server.data.setProperty("prize.4", "5");
		UnityPlayerActivity game = open();
		Dialog portal = follow(game, "exchange://4");
		confirm(null);
		assertEquals("兑换成功", awaitToast());
		assertUnityGot("20011:3", "20003:3", "20001:2", "20002:2");
		assertFalse(portal.isShowing());
	}

	@Test
	public void awardCodeIsValidOnceAndUnknownCodesAndEmptyFieldsAreRefused() throws Exception {
		server = GameServer.start();
		UnityPlayerActivity game = open();
		follow(game, "exchange://2");
		// A known award code works once; reusing it, an unknown code and an empty field each get
		// their own toast.
		confirm("DL8888");
		assertEquals("兑换成功", awaitToast());
		assertUnityGot("20004:6000", "20006:12");

		follow(game, "exchange://2");
		confirm("DL8888");
		assertEquals("该兑换码已使用", awaitToast());

		follow(game, "exchange://2");
		confirm("NO-SUCH-CODE");
		assertEquals("抱歉，无效兑换码", awaitToast());

		follow(game, "exchange://2");
		// DL6666 succeeds but ends with a message alert instead of logged items.
		confirm("DL6666");
		assertEquals("兑换成功", awaitToast());
		assertEquals("Thanks for playing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// An award stored without the id:count form used by the gifts above ends in a plain
		// failure toast.
		server.data.setProperty("award.DL1111", "200046000|20006");
		follow(game, "exchange://2");
		confirm("DL1111");
		assertEquals("兑换失败", awaitToast());

		follow(game, "exchange://2");
		Dialog question = ShadowDialog.getLatestDialog();
		// An empty code is refused on the device: the toast appears and no new dialog replaces the
		// question.
		confirm("");
		assertEquals("兑奖码不能为空", awaitToast());
		assertEquals(question, ShadowDialog.getLatestDialog());
	}

	private static void assertEveryExchangeFailsCleanly(UnityPlayerActivity game) throws Exception {
		// Each row holds a link and the code to answer with, null where the exchange asks for
		// none.
		String[][] exchanges = { { "exchange://1", null }, { "exchange://2", "DL8888" }, { "exchange://4", null } };
		for (String[] exchange : exchanges) {
			follow(game, exchange[0]);
			confirm(exchange[1]);
			// This is the latest dialog right after confirming, and it must be closed by the time
			// the failure toast shows.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertEquals("兑换失败,请稍后重试", awaitToast());
			assertFalse(loading.isShowing());
		}
	}

	@Test
	public void everyExchangeFailsCleanlyWhenTheServerIsDownOrAnswersWithAnErrorPage() throws Exception {
		// No GameServer is started, so the first pass finds nothing listening.
		UnityPlayerActivity game = open();
		assertEveryExchangeFailsCleanly(game);

		// Binds the port the game's server URLs use and answers every path with an HTML page and
		// status 200, so the second pass covers replies that are not JSON.
		errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
		errorPage.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = "<html>Service busy</html>".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		errorPage.start();
		assertEveryExchangeFailsCleanly(game);
	}
}
