/*
 * Passes an activity to MobclickAgent: init refreshes its online config, and OnResume and OnPause
 * forward the matching lifecycle calls.
 */
package com.Funny;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class UMeng_SDK {

	public static void init(Activity activity) {
		MobclickAgent.updateOnlineConfig(activity);
	}

	public static void OnResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	public static void OnPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}
}
