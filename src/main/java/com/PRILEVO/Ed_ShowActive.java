package com.PRILEVO;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Map;

public class Ed_ShowActive {

	/** 活动开关 "W,G" (网页活动, 游戏内活动), 连不上服务器时为 "0,0" */
	public static String showHuoDong(Activity activity) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ProID", "25");
		params.put("imsi", TelephoneUtils.getIMSI(activity));
		params.put("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId"));
		String res = ApiClient.http_post("http://app.host.example:9448/doulongAct/huoDong.php", params, null);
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
