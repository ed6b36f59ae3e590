/*
 * Relays billing results to the IPurchase that initFunction stores, so initFunction must run
 * first: success sends code 1 with the current SDKControler.lcPayCode and a fresh 32-hex-digit
 * trade id, fail sends code 2 with an empty one.
 */
package com.Funny;

import android.app.Activity;

import com.SyriTo.SDKControler;
import com.Unity.IAP.IPurchase;

import java.util.UUID;

public class PaymentCtl {

	private static IPurchase purchase;

	public static void initFunction(Activity activity, IPurchase iPurchase) {
		purchase = iPurchase;
	}

	public static void success() {
		purchase.onBillingFinish(1, SDKControler.lcPayCode, UUID.randomUUID().toString().replace("-", ""));
	}

	public static void fail() {
		purchase.onBillingFinish(2, SDKControler.lcPayCode, "");
	}
}
