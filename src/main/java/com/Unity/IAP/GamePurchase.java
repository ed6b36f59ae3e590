/*
 * Singleton bridge the game calls for purchases. RegisterContext supplies the activity that order
 * passes to SDKControler.order, Init reports code 1 at once, and onDestroy drops the activity.
 */
package com.Unity.IAP;

import android.app.Activity;

import com.SyriTo.SDKControler;

public class GamePurchase {

	private static final GamePurchase instance = new GamePurchase();
	private Activity activity;

	public static GamePurchase Instance() {
		return instance;
	}

	public void RegisterContext(Activity activity) {
		this.activity = activity;
	}

	public void Init(IPurchase purchase) {
		purchase.OnInitFinish(1);
	}

	/** 购买游戏计费代码 i */
	public void order(int i) {
		SDKControler.order(activity, String.valueOf(i));
	}

	public void onDestroy() {
		activity = null;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
