/*
 * Stand-in for UMeng's analytics SDK (no registry serves it): sessions and events are logged under
 * the tag "UMeng" instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static final String TAG = "UMeng";

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "session start");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session end");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}
}
