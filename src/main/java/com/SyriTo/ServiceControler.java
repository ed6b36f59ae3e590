/*
 * Talks to the game server. post sends a fixed product id, the SIM's IMSI and the channel id, and
 * load uses post to fetch a JSON object of integer switches into the static fields.
 */
package com.SyriTo;

import android.content.Context;
import android.util.Log;

import com.PRILEVO.ApiClient;
import com.PRILEVO.TelephoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ServiceControler {

	// 服务器下发的开关, 未加载时为 0
	public static int g1, v1, k1, d1, d2, d3, c1, h1, j1;

	/** 向游戏服务器发送本机的 ProID, imsi, ChannelID; 返回应答, 失败时为 null */
	public static String post(Context context, String url) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ProID", "25");
		params.put("imsi", TelephoneUtils.getIMSI(context));
		// Concatenating with "" turns a missing channel id into the text null, while a missing
		// IMSI stays null and ApiClient sends it as an empty field.
		params.put("ChannelID", "" + TelephoneUtils.getChannelID(context, "channelId"));
		return ApiClient.http_post(url, params, null);
	}

	public static void load(Context context) {
		String res = post(context, "http://app.host.example:9448/doulongAct/control.php");
		Log.i("", "apple-control=" + res);
		// With no reply every switch keeps its current value, which is 0 before any successful
		// load.
		if (res == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(res);
			// A key that is missing or not numeric keeps the field's previous value, so a partial
			// reply changes only the switches it names.
			g1 = json.optInt("g1", g1);
			v1 = json.optInt("v1", v1);
			k1 = json.optInt("k1", k1);
			d1 = json.optInt("d1", d1);
			d2 = json.optInt("d2", d2);
			d3 = json.optInt("d3", d3);
			c1 = json.optInt("c1", c1);
			h1 = json.optInt("h1", h1);
			j1 = json.optInt("j1", j1);
		} catch (JSONException e) {
			Log.i("", "apple-control异常=" + e);
		}
	}
}
