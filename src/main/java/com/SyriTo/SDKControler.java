/*
 * Central billing hub. onCreate keeps the activity and callbacks, starts SDK_Jd and SDK_LC, and
 * loads the server switches in the background. order records the pay code and, on the UI thread,
 * routes it by PhoneType. Billing results come back through buySuccess or buyFailed to the
 * payCallbackLC given to onCreate, so onCreate must run before any order.
 */
package com.SyriTo;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class SDKControler {

	public interface payCallbackLC {
		void paySucess();
		void payFailed();
	}

	public interface ServerControlerCb {
		void FirstGameStart();
	}

	public interface OtherCb {
		void pay_Third(Activity mainActivity, String PayCode);
		void actGetItems(String x, String y);
	}

	public static OtherCb otherCb;
	public static int PhoneType = 0;		// 1 移动 2 联通 3 电信 0 无
	public static String lcPayCode = "";	// 当前订单的游戏计费代码

	private static Activity activity;
	private static payCallbackLC payCallback;

	public static void onCreate(final Activity act, payCallbackLC payCb, final ServerControlerCb serverCb, OtherCb other) {
		activity = act;
		payCallback = payCb;
		otherCb = other;
		SDK_Jd.onCreate(act);
		SDK_LC.onCreate(act);
		// The server load is a network call, so it runs off the UI thread; FirstGameStart fires
		// once load returns, whether or not a reply came.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServiceControler.load(act);
				serverCb.FirstGameStart();
			}
		}).start();
	}

	/** 购买: 按运营商交给对应的计费SDK */
	public static void order(final Activity act, final String payCode) {
		// Set before the post so result handlers such as PaymentCtl can read the code of the order
		// in progress; a later order overwrites it.
		lcPayCode = payCode;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("", "apple-order=" + payCode + ",PhoneType=" + PhoneType);
				switch (PhoneType) {
				case 1:
					// Type 1 codes are first translated through SDK_Jd.mmJiDiPayCodes, while the
					// other providers get the code unchanged.
					SDK_Jd.order(act, SDK_Jd.mmJiDiPayCodes.get(payCode));
					break;
				case 2:
					SDK_WoShangDian.order(act, payCode);
					break;
				case 3:
					SDK_LC.order(act, payCode, 2);
					break;
				// Any other PhoneType, including 0 for no usable SIM, fails the order at once.
				default:
					buyFailed();
					break;
				}
			}
		});
	}

	public static void buySuccess() {
		payCallback.paySucess();
	}

	public static void buyFailed() {
		payCallback.payFailed();
	}

	/** 支付统计: 20 成功 30 失败 40 取消 */
	public static void TongJi(int type) {
		// Uses the activity kept by onCreate and sends the type as the event's text label.
		MobclickAgent.onEvent(activity, "pay", String.valueOf(type));
	}
}
