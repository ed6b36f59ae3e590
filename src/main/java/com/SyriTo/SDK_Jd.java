/*
 * Wraps the GameInterface billing library. onCreate initializes it only when
 * SDKControler.PhoneType is 1, order and orderL start a purchase for a billing index on the UI
 * thread, and exitGame hands the exit prompt to the library. Results come back through
 * IPayCallback.onResult, where resultCode 1 means success, and every outcome is reported to
 * SDKControler.TongJi (20 success, 30 failure or unknown code, 40 cancel). order also calls
 * buySuccess or buyFailed, while orderL only reports and closes its spinner. Two static maps
 * translate between game item codes and billing codes.
 */
package com.SyriTo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameOpenActivity;

import com.PRILEVO.MyProgressDialog;
import com.PRILEVO.ParamTool;
import com.PRILEVO.TelephoneUtils;

import java.util.HashMap;
import java.util.Map;

public class SDK_Jd {						//基地计费SDK


	/**
	 * Keys "1" to "15" map to zero-padded three-digit codes, so "7" gives "007"; any other key
	 * makes get return null.
	 */
	public static Map<String, String> mmJiDiPayCodes = new HashMap<String, String>(){				//游戏代码和基地计费代码对应
		{
			put("1", "001");
			put("2", "002");
			put("3", "003");
			put("4", "004");
			put("5", "005");
			put("6", "006");
			put("7", "007");
			put("8", "008");
			put("9", "009");
			put("10", "010");
			put("11", "011");
			put("12", "012");
			put("13", "013");
			put("14", "014");
			put("15", "015");
		}
	};

	/**
	 * Holds only the reverse entry for "015", so lookups of other billing codes return null.
	 */
	public static Map<String, String> JiDiPayCodes1 = new HashMap<String, String>(){				//基地计费代码和游戏代码对应
		{
			put("015", "15");
		}
	};
	/**
	 * Catching Throwable keeps a failing library init from breaking activity startup; any
	 * PhoneType other than 1 skips init entirely.
	 */
	public static void onCreate(final Activity activity) {
		Log.i("", "apple-初始化1");
		if(SDKControler.PhoneType==1){		//移动才启动初始化
			try {
				GameInterface.initializeApp(activity);		//初始化
			} catch (Throwable e){
				Log.i("", "apple-1-init异常Throwable=" + e);
			}
		}
	}
	
	/**
	 * Starts the library's own GameOpenActivity screen; no result comes back to the caller.
	 */
	public static void startMigu(Activity activity){		//咪咕SDK 内置界面
		Intent intentMigu = new Intent(activity, GameOpenActivity.class);
		activity.startActivity(intentMigu);
	}
	
	public static void order(final Activity activity, final String orderIndex)//购买 联通 移动
	{
		Log.i("", "apple-执行1");
		ProgressDialog loadingDialog = new ProgressDialog(activity);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		//风格为圆形旋转
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// The 400 px width is applied by editing and re-setting the window attributes after the
		// dialog is built.
		WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		lp.width = 400;
		loadingDialog.getWindow().setAttributes(lp);
		ParamTool.showBriefly(loadingDialog);
		// doBilling is posted through runOnUiThread, so order may be called from a worker thread.
		activity.runOnUiThread(
				new Runnable() 
				{					
					@Override
					public void run() 
					{
						GameInterface.IPayCallback callback1 = new GameInterface.IPayCallback()
						{
							@Override
							public void onResult(int resultCode, String billingIndex, Object arg)
							{
								Log.i("", "apple-1-resultCode=" + resultCode + "，billingIndex="+ billingIndex + "，arg="+ arg);
								if (resultCode == 1) {
									// The logged price is looked up with SDKControler.lcPayCode
									// rather than orderIndex, so it shows whatever code was last
									// stored there.
									Log.i("", "apple-1道具下发成功=" + String.valueOf(SDK_LC.prices.get(SDKControler.lcPayCode)));
									SDKControler.buySuccess();
									SDKControler.TongJi(20);
								} else if (resultCode == 2) {
									Log.i("", "apple-1道具下发失败");
									SDKControler.buyFailed();
									SDKControler.TongJi(30);
								} else if (resultCode == 3) {
									Log.i("", "apple-1取消");
									SDKControler.buyFailed();
									SDKControler.TongJi(40);
								} else {
									Log.i("", "apple-1-else");
									SDKControler.buyFailed();
									SDKControler.TongJi(30);
								}
							}
						};
						// orderIndex is passed straight to the library, so it must be a billing
						// code it knows, such as a value from mmJiDiPayCodes.
						GameInterface.doBilling(activity, true, true, orderIndex, TelephoneUtils.getCpparam(activity), callback1);
					}
				});
	}

	public static void orderL(final Activity activity, final String orderIndex)		//SL内置回调 购买 联通 移动
	{
		// The extra MyProgressDialog is shown briefly only while ServiceControler.h1 is 0.
		if (ServiceControler.h1 == 0) {		//==0时 加载
			MyProgressDialog dialog = new MyProgressDialog(activity);
			try {
				ParamTool.showBriefly(dialog);
			} catch (Throwable e) {
				e.printStackTrace();
				Log.i("", "apple-Throwable="+e.getStackTrace());
			}
		}
		// This spinner is not shown here; closeDialogAfter60s starts a background timer that
		// closes it if it is still showing after a minute.
		final ProgressDialog loadingDialog_orderL = new ProgressDialog(activity);
		loadingDialog_orderL.setProgressStyle(ProgressDialog.STYLE_SPINNER);		//风格为圆形旋转
		loadingDialog_orderL.setMessage("处理中...");
		loadingDialog_orderL.setCanceledOnTouchOutside(false);
		closeDialogAfter60s(loadingDialog_orderL);
		final GameInterface.IPayCallback callback3 = new GameInterface.IPayCallback()
		{
			@Override
			public void onResult(int resultCode, String billingIndex, Object arg)
			{
				// The spinner is closed on every result before the code is reported, so it does
				// not wait for the 60-second timer.
				if ( loadingDialog_orderL != null || loadingDialog_orderL.isShowing()){		//注意在关键节点须调关闭
					loadingDialog_orderL.dismiss();
				}
				if (resultCode == 1)							// 计费成功
				{
					SDKControler.TongJi(20);
					Log.i("", "apple-1-3-成=" + String.valueOf(SDK_LC.prices.get(SDKControler.lcPayCode)));
				}
				else if (resultCode == 2)						// 计费失败
				{
					SDKControler.TongJi(30);
					Log.i("", "apple-1-3-失");
				}
				else if (resultCode == 3)						// 取消计费
				{
					SDKControler.TongJi(40);
					Log.i("", "apple-1-3-取消");
				}
				else {
					SDKControler.TongJi(30);
					Log.i("", "apple-1-3-else");
				}
			}
		};
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				GameInterface.doBilling(activity, true, true, orderIndex, TelephoneUtils.getCpparam(activity), callback3);
				Log.i("", "apple-执行1-3-SL-orderIndex=" + orderIndex);
			}
		});
	}

	/**
	 * Confirming finishes the activity and then ends the process with System.exit(0); cancelling
	 * only shows a toast and the game keeps running.
	 */
	public static void exitGame(final Activity activity)
	{
		Log.i("", "apple-非内置退出77");
		//非内置退出
		GameInterface.exit(activity, new GameInterface.GameExitCallback()
		{
			public void onConfirmExit()
			{
				Log.i("", "apple-非内置退出88");
				activity.finish();
				System.exit(0);
			}
			
			public void onCancelExit()
			{
				Toast.makeText(activity, "取消退出", Toast.LENGTH_SHORT).show();
			}
		}
		);
	}
	/**
	 * 时间间隔为60s
	 * @param loadingDialog
	 */
	public static void closeDialogAfter60s(final ProgressDialog loadingDialog){
		
		// A new thread sleeps 60000 ms and then closes the dialog only if it is still showing; an
		// interrupt ends the wait without closing it.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(60000);
					if (loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				} catch (InterruptedException e) {
					
				}
			}
			
		}).start();
	}
}
