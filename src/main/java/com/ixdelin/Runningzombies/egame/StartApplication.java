/*
 * Installs Helper after the base context attaches, then in onCreate loads native libraries by
 * TelephoneUtils' provider type and initializes Ed_Sdk; StartActivity later reads the isJidiNeeded
 * flag set here.
 */
package com.ixdelin.Runningzombies.egame;

import android.content.Context;
import android.util.Log;

import com.SyriTo.Ed_Sdk;
import com.PRILEVO.TelephoneUtils;
import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;

public class StartApplication extends UnicomApplicationWrapper {
	public static boolean isJidiNeeded = false; // 是否需要激活基地
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Helper.install(StartApplication.this);
	}

	@Override
	public void onCreate() {
		// The superclass onCreate runs only for provider type 2.
		if (TelephoneUtils.getProvidersType(this) == 2) {
			super.onCreate();
		}
		Log.i("", "apple-进入StartApplication:onCreate函数");
		System.loadLibrary("gugame172");
		Log.i("", "apple-StartApplication:onCreate1");
		// 加载激活基地 lib
		// 判断是否需要加载
		if (TelephoneUtils.getProvidersType(this) == 1) {
			// Only type 1 sets the flag, which also decides whether megjb loads.
			isJidiNeeded = true;
		}
		if (isJidiNeeded) {
			System.loadLibrary("megjb");
		}
		Ed_Sdk.onAppCreate(this);
		Log.i("", "apple-StartApplication:onCreate函数结束");
	}

}
