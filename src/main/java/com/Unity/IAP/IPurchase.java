/*
 * Billing callbacks: an init result code, then for each order a result code with its pay code and
 * trade id.
 */
package com.Unity.IAP;

public interface IPurchase {
	void OnInitFinish(int code);

	void onBillingFinish(int code, String payCode, String tradeId);
}
