/*
 * showHuoDong asks the server for the two activity flags through ServiceControler.post and trims
 * the reply, falling back to 0,0 when there is no reply or only whitespace. getMacAddress reads
 * the Wi-Fi MAC and returns null on any failure.
 */
package com.PRILEVO;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.SyriTo.ServiceControler;

public class Ed_ShowActive {

	/** 活动开关 "W,G" (网页活动, 游戏内活动), 连不上服务器时为 "0,0" */
	public static String showHuoDong(Activity activity) {
		String res = ServiceControler.post(activity, "http://app.host.example:9448/doulongAct/huoDong.php");
		return (res == null || res.trim().length() == 0) ? "0,0" : res.trim();
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}
}
