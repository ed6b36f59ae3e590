/*
 * Checks the game screen's dialogs and hand-offs under Robolectric: the portal's page, buttons and
 * back key, the quit panel and its confirmation, the customer-service call and chat intents, the
 * network, SIM and price alerts, and the lifecycle and input events that reach the Unity player.
 * The helpers idle the main looper after each action, because listeners run on the UI thread's
 * next turn, and then read the latest dialog from Robolectric's shadows.
 */
package com.PRILEVO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.SyriTo.SDK_LC;
import com.example.guda.R;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	private static UnityPlayerActivity game(String imsi) throws Exception {
		Phone.start(imsi);
		// setup runs the activity through create, start and resume, so the screen is fully shown
		// before a test uses it.
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	private static AlertDialog alert() {
		// Returns null when no alert has been shown, which some tests assert.
		shadowOf(getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses an alert's button; its listener runs on the UI thread's next turn. */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static Dialog portal(UnityPlayerActivity game) {
		game.GameActStart();
		shadowOf(getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void portalOpensTheActivityPageAndClosesByItsExitButtonOrTheBackKey() throws Exception {
		UnityPlayerActivity game = game("460011234567890");
		Dialog portal = portal(game);
		WebView page = ((WebViewDialog) portal).mWebView;
		// The page URL carries the channel id, the IMSI and the fixed product id as query
		// parameters.
		assertEquals("http://app.activity-portal.example:9448/allAct/index.php?ChannelID=10000000&imsi=460011234567890&ProID=25",
				shadowOf(page).getLastLoadedUrl());
		// The third child of the page's parent is the bottom bar, and its first child holds the
		// exit button.
		ViewGroup bottomBar = (ViewGroup) ((ViewGroup) page.getParent()).getChildAt(2);
		ImageButton exit = (ImageButton) ((ViewGroup) bottomBar.getChildAt(0)).getChildAt(0);
		// Pressing shows the highlighted image and releasing restores the normal one; the click
		// then closes the portal and destroys the web view.
		exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(R.drawable.lcwx_exit_on, shadowOf(exit.getDrawable()).getCreatedFromResId());
		exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(R.drawable.lcwx_exit, shadowOf(exit.getDrawable()).getCreatedFromResId());
		exit.performClick();
		assertFalse(portal.isShowing());
		assertTrue(shadowOf(page).wasDestroyCalled());

		portal = portal(game);
		page = ((WebViewDialog) portal).mWebView;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the page has history, back steps it back once and keeps the portal open; without
		// history, back closes the portal.
		shadowOf(page).setCanGoBack(true);
		portal.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertTrue(portal.isShowing());
		shadowOf(page).setCanGoBack(false);
		portal.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(portal.isShowing());

		// Offline, opening the portal shows an alert asking the player to connect instead of
		// loading the page.
		Phone.setOnline(false);
		game.GameActStart();
		assertEquals("你的手机处于断网状态，请连网", shadowOf(alert()).getTitle());
	}

	/** Unity asks to quit; returns the quit panel's buttons: exit, then back. */
	private static ViewGroup quitPanel(UnityPlayerActivity game) {
		game.QuitGame();
		shadowOf(getMainLooper()).idle();
		// The panel's content is the LinearLayout from GameUtils, with exit at index 0 and back at
		// index 1.
		return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void quitPanelAsksAndGoesToChinaMobilesExitOrBackToTheGame() throws Exception {
		UnityPlayerActivity game = game("460001234567890");
		// The back button only closes the panel, so no alert follows.
		quitPanel(game).getChildAt(1).performClick();
		assertNull(alert());

		// Exit asks for confirmation, and the test declines first, then accepts. Accepting tells
		// Unity to show its quit panel and leads to a further alert, and declining that one shows
		// the cancel toast.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			quitPanel(game).getChildAt(0).performClick();
			assertEquals("确定要退出游戏吗?", shadowOf(alert()).getMessage());
			click(alert(), button);
		}
		assertTrue(Phone.log("Unity").contains("UICommunicator.QuitGameUIPanel()"));
		click(alert(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customerServiceCallsTheHotlineAndOpensTheQqChat() throws Exception {
		UnityPlayerActivity game = game("460011234567890");
		// Both customer-service calls start an activity at once, so the test reads their intents
		// in order from the shadow.
		game.TouShuPhoneUI();
		Intent call = shadowOf(game).getNextStartedActivity();
		assertEquals(Arrays.asList(Intent.ACTION_CALL, "tel:4000000000"), Arrays.asList(call.getAction(), call.getDataString()));
		game.TouShuQQUI();
		Intent chat = shadowOf(game).getNextStartedActivity();
		assertEquals(Arrays.asList(Intent.ACTION_VIEW, "mqqwpa://im/chat?chat_type=wpa&uin=123456789"),
				Arrays.asList(chat.getAction(), chat.getDataString()));
	}

	@Test
	public void networkSimAndPriceDialogs() throws Exception {
		// The IMSI starts 46003, which is type 3, whose SDK_LC dialogs are checked here.
		UnityPlayerActivity game = game("460031234567890");
		SDK_LC.show_DialogCheckNet(game);
		// While online, the network check shows nothing.
		assertNull(alert());

		Phone.setOnline(false);
		SDK_LC.show_DialogCheckNet(game);
		AlertDialog checkNet = alert();
		assertEquals("请联网:", shadowOf(checkNet).getTitle());
		// The positive button opens the wireless settings and then shows the connect alert again
		// as a new dialog.
		click(checkNet, AlertDialog.BUTTON_POSITIVE);
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(game).getNextStartedActivity().getAction());
		assertTrue(alert() != checkNet && "请联网:".equals(shadowOf(alert()).getTitle()));
		// Declining asks whether to leave the game, and declining that returns the player to the
		// connect alert.
		click(alert(), AlertDialog.BUTTON_NEGATIVE);
		AlertDialog leave = alert();
		assertEquals("您将退出游戏？", shadowOf(leave).getMessage());
		click(leave, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("请联网:", shadowOf(alert()).getTitle());

		SDK_LC.showExit_WithoutSim(game);
		assertEquals("检测不到SIM卡，请插卡再试！", shadowOf(alert()).getMessage());

		// Confirming the price alert for code 4 reports a billing result to Unity in the
		// pay-code@trade-id form, with a non-empty trade id.
		SDK_LC.CPAorder(game, "4", 2);
		assertEquals("尊敬的玩家，您即将购买金币小宝箱道具,资费10.0元", shadowOf(alert()).getTitle());
		click(alert(), AlertDialog.BUTTON_POSITIVE);
		String billing = Phone.log("Unity").get(Phone.log("Unity").size() - 1);
		assertTrue(billing, billing.matches("UICommunicator\\.OnBillingFinish\\(\\w*@\\w+\\)"));
	}

	@Test
	public void gameScreenHandsItsLifeAndInputToTheUnityPlayer() throws Exception {
		Phone.start("460011234567890");
		ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity game = screen.get();
		// Clears the log so that only the events after setup are compared.
		ShadowLog.clear();
		screen.pause().resume().windowFocusChanged(true);
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.configurationChange(landscape);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// A multi-character key event also reaches the player as a KeyEvent.
		game.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		game.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		screen.destroy();

		StringBuilder unity = new StringBuilder();
		for (String call : Phone.log("Unity")) {
			// Event dumps are cut to their type, since their full text varies; the expected list
			// keeps every call in order and ends with quit on destroy.
			unity.append(call.replaceAll("^(injectEvent \\w+).*", "$1")).append('\n');
		}
		assertEquals("pause\nresume\nwindowFocusChanged true\nconfigurationChanged 2\n"
				+ "injectEvent KeyEvent\ninjectEvent KeyEvent\ninjectEvent KeyEvent\n"
				+ "injectEvent MotionEvent\ninjectEvent MotionEvent\nquit\n", unity.toString());
	}
}
