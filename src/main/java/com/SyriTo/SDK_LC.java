/*
 * Handles purchases through CasgameInterface. Two maps keyed by game item code supply the display
 * name and price. order passes them to CasgameInterface.orderView together with an app name and
 * company picked by the carrier type (1, 2 or 3). A main-looper Handler turns the result message
 * into SDKControler.buySuccess or buyFailed. For type 3, an offline device fails the purchase
 * before any view opens. CPAorder shows its own confirm dialog with a computed price and does not
 * call the library. The remaining methods are blocking dialogs that send the user to wireless
 * settings or exit the process.
 */
package com.SyriTo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.PRILEVO.MyProgressDialog;
import com.PRILEVO.NetStateManager;
import com.gu.game.sdk.CasgameInterface;

import java.util.HashMap;
import java.util.Map;

public class SDK_LC		//自己的SDK
{
	/**
	 * Covers codes "1" to "15" and "17"; "16" has no entry, so get returns null for it.
	 */
	public static Map<String, String> goodNames = new HashMap<String, String>(){				//游戏代码	→ 商品名称
		{
			put("1", "复活");
			put("2", "补充冲刺");
			put("3", "体力大支援");
			put("4", "金币小宝箱");
			put("5", "金币大宝箱");
			put("6", "钻石小宝箱");
			put("7", "钻石中宝箱");
			put("8", "钻石大宝箱");
			put("9", "召唤阿迪");
			put("10", "召唤加比纳");
			put("11", "召唤吉亚多");
			put("12", "斗龙道具至宝");
			put("13", "通关豪华礼盒");
			put("14", "至尊龙印宝盒");
			put("15", "新手礼包");
			put("17","联通包月");
		}
		};
	/**
	 * CPAorder divides these values by 10 and multiplies by 0.1 to get the displayed amount, so
	 * 300 is shown as 3.0.
	 */
	public static Map<String, Integer> prices = new HashMap<String, Integer>(){				//游戏代码	→ 商品价格
		{
			put("1", 300);
			put("2", 600);
			put("3", 1001);
			put("4", 1000);
			put("5", 2001);
			put("6", 1000);
			put("7", 2003);
			put("8", 2901);
			put("9", 2500);
			put("10", 2002);
			put("11", 1501);
			put("12", 1500);
			put("13", 2000);
			put("14", 2900);
			put("15", 10);
			put("17",1100);
		}
		};
		/**
		 * init must run before payReg; any Throwable from either call is logged and startup
		 * continues.
		 */
		public static void onCreate(final Activity actInstance)		//刚启动时调用此方法
		{
			Log.i("", "apple-初始化4");
			try{
				CasgameInterface.init(actInstance, true);		//初始化
				CasgameInterface.payReg(actInstance, null);	//向CAS平台注册
			}catch (Throwable e){
				Log.i("", "apple-4-init异常Throwable=" + e);
			}
		}
		
		/** 计费 */
		public static void order(final Activity actInstance, final String paycode,final int type)
		{			// type 1 移动  2 电信 3 联通
			Log.i("", "apple-执行4");
			if(type == 3){		//联通
				// Only type 3 checks connectivity. When offline, the failure is reported on the UI
				// thread and the method returns before any dialog or order view is created.
				if (NetStateManager.isOnline(actInstance)==false) {
					//临时提示
					actInstance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SDKControler.buyFailed();
							Toast.makeText(actInstance, "支付失败，请检查联网配置！", Toast.LENGTH_SHORT).show();
							Log.i("", "apple-4-道具下发失败=" + String.valueOf(SDK_LC.prices.get(paycode)));
						}
					});
					return;
				}
			}

			final MyProgressDialog loadingProgressDialog = new MyProgressDialog(actInstance);

			// The progress dialog is shown only for type 1 while ServiceControler.j1 is 0, but the
			// handler closes it on every result.
			if (ServiceControler.j1 == 0 &&type==1){
				loadingProgressDialog.show();
			}
			CasgameInterface.orderView(
					actInstance,			//上下文context
					goodNames.get(paycode),	//商品名称
					prices.get(paycode),	//商品价格
					appname(type),	//游戏appName
					company(type),//1 移动	2电信	3联通
					"4001234567",						//服务电话号码
					new Handler(Looper.getMainLooper()){ 						//阻塞过程交给mainact处理	
						@Override
						public void handleMessage(Message msg)
						{
							// msg.what is copied into a final local so the posted Runnable can
							// read it; 0 means success and any other value means failure.
							final int what=msg.what;
							actInstance.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (loadingProgressDialog != null || loadingProgressDialog.isShowing()) {
										loadingProgressDialog.dismiss();
									}
									if (what == 0) {
										SDKControler.buySuccess();
										Log.i("", "apple-4道具下发成功");
									} else {
										SDKControler.buyFailed();
										Log.i("", "apple-4道具下发失败");
									}
								}
							});
						}
					},
					1,1,1,0,3,1);
		}
		/** 公司名称 */
		public static String company(int type)
		{
			// Types 2 and 3 return the same name, and any other type returns an empty string.
			return type == 1 ? "甲示例企业" : type == 2 ? "乙示例企业" :type == 3 ?"乙示例企业" : "";
		}
		/**
		 * Types 1 to 3 share one app name; any other type gives an empty string.
		 */
		public static String appname(int type)
		{
			return type == 1 ? "斗龙战士之星印罗盘" :
					type == 2 ? "斗龙战士之星印罗盘" :type == 3 ?"斗龙战士之星印罗盘" :
							"";
		}

		public static void CPAorder(final Activity activity,final String payCode,final int type) {
			Log.e("sdkdbg","EgCPA CPAorder");
			// For price 2901, integer division gives 290, and 0.1f times 290 is about 29.0, so the
			// last digit of the stored price is dropped. An unknown code throws
			// NullPointerException when the Integer is unboxed.
			final float mylocalprice = prices.get(payCode)==1?0.1f:0.1f*(prices.get(payCode)/10);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						LinearLayout phone_LayoutAccount = new LinearLayout(activity);
						LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						phone_LayoutAccount.setGravity(Gravity.CENTER_HORIZONTAL);
						layoutparams1.setMargins(10, 10, 10, 10);
						phone_LayoutAccount.setLayoutParams(layoutparams1);
						AlertDialog.Builder buy = new AlertDialog.Builder(activity);
						buy.setView(phone_LayoutAccount);
						buy.setTitle("尊敬的玩家，您即将购买"+ goodNames.get(payCode) +"道具,资费" + mylocalprice + "元");
						buy.setCancelable(false);
						buy.setPositiveButton("确定",					//确定键的功能
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the confirm button reports success; cancel does
										// nothing, so the caller gets no failure callback.
										SDKControler.buySuccess();
									}
								});
						buy.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						buy.show();
					}catch(Throwable e){
						e.printStackTrace();
					}
				}
			});
		}
		public static void show_DialogCheckNet(final Context ctx)
		{
			// Does nothing when online; otherwise shows a dialog that cannot be dismissed by back
			// or outside touch.
			if(NetStateManager.isOnline(ctx)==false)		//如果没联网
			{
				new AlertDialog.Builder(ctx).setTitle("请联网:")
				.setMessage("    为了更好的游戏体验，请联网!")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
	
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								if(NetStateManager.isOnline(ctx)==false)
								{
									// Opens wireless settings and then shows this check again, so
									// the dialog keeps coming back until a connection exists.
									ctx.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));//直接进入无线设置界面
									show_DialogCheckNet(ctx);
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener()
								{
							
							        @Override
						                public void onClick(DialogInterface arg0, int arg1)
							        {
								    // Cancelling leads to the exit prompt, whose back button
								    // returns here, so the user must connect or quit.
								    showExit(ctx);
								}
								})
						.show();
			}
		}
		private static void showExit(final Context ctx)
		{
			new AlertDialog.Builder(ctx)
			.setMessage("您将退出游戏？")
			.setCancelable(false)
			.setPositiveButton("退出", new DialogInterface.OnClickListener()
					{
			
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
					System.exit(0);		//关闭本游戏
					}
					})
					.setNegativeButton("返回", new DialogInterface.OnClickListener()
							{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
							show_DialogCheckNet(ctx);
							}
							}).show();
		}
		/**
		 * The only button ends the process, so play cannot continue without a SIM card.
		 */
		public static void showExit_WithoutSim(final Context ctx)
		{
			new AlertDialog.Builder(ctx)
			.setMessage("检测不到SIM卡，请插卡再试！")
			.setCancelable(false)
			.setPositiveButton("退出", new DialogInterface.OnClickListener()
					{
			
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
					System.exit(0);		//关闭本游戏
					}
					}).show();
		}
}
