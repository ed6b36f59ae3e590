/*
 * Stand-in for the CAS billing platform's SDK (not rebuilt here). Each order is logged under the
 * tag "Casgame" and answered through the handler with orderResult: 1, unpaid, unless a test sets
 * 0, paid.
 */
package com.gu.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class CasgameInterface {
	public static final String TAG = "Casgame";
	public static int orderResult = 1;

	public static void init(Activity activity, boolean debug) {
		Log.i(TAG, "init");
	}

	public static void payReg(Activity activity, Handler handler) {
		Log.i(TAG, "payReg");
	}

	public static void orderView(Context context, String goodsName, int price, String appName, String company,
			String servicePhone, Handler handler, int option1, int option2, int option3, int option4, int option5,
			int option6) {
		Log.i(TAG, "orderView " + goodsName + " " + price + " " + company);
		handler.sendEmptyMessage(orderResult);
	}
}
