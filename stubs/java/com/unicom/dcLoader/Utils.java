/*
 * Stand-in for China Unicom's billing SDK (not rebuilt here). Each call is logged under the tag
 * "Unipay"; pay answers with payFlag and customCommand with commandResult: 2, unpaid, unless a
 * test sets another code (1 paid, 3 cancelled).
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	public static final String TAG = "Unipay";
	public static int payFlag = 2;
	public static int commandResult = 2;
	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String code, int flag, int subCode, String error);
	}

	public interface UnipayCommandResultListener {
		void CommandResult(String resultJson);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode);
		listener.PayResult(payCode, payFlag, 0, payFlag == 1 ? "" : "unpaid");
	}

	public void customCommand(Context context, String param, UnipayCommandResultListener listener) throws JSONException {
		Log.i(TAG, "customCommand " + new JSONObject(param).getString("command"));
		JSONObject reply = new JSONObject();
		reply.put("result", commandResult);
		reply.put("msg", commandResult == 1 ? "订购成功" : "订购未完成");
		listener.CommandResult(reply.toString());
	}
}
