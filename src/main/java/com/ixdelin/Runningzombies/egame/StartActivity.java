/*
 * Launch screen: compares MD5.getSign's result with a fixed string, then starts either the SDK_Jd
 * flow or UnityPlayerActivity, and finishes itself about one second later.
 */
package com.ixdelin.Runningzombies.egame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.SyriTo.SDK_Jd;
import com.PRILEVO.MD5;

public class StartActivity extends Activity {
	private static boolean isMd5Right = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 校验安装包签名
		String sign = MD5.getSign(this);
		if ("0682fb98cd77765d5a90f45e2330176f".equals(sign)) {
			isMd5Right = true;
		}
		
		
		// StartApplication.onCreate has already set isJidiNeeded; SDK_Jd runs only when it is true
		// and the string did not match.
		if (StartApplication.isJidiNeeded && !isMd5Right) {
			SDK_Jd.startMigu(StartActivity.this);
		}else{
			Intent intentGame = new Intent(StartActivity.this,UnityPlayerActivity.class);
			startActivity(intentGame);
		}
		// 一秒后关闭启动页
		new Thread(){
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
				finish();
			};
		}.start();
	}
}
