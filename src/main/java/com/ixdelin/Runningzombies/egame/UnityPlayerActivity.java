/*
 * Hosts the Unity player as the activity's content, forwarding lifecycle, focus, configuration and
 * input events to it, and exposes public methods that return flags, contact strings and actions
 * for the game side to query. onCreate wires up GamePurchase, PaymentCtl, UMeng_SDK and
 * SDKControler, passing three static callback objects whose results reach Unity through
 * UnitySendMessage to the "UICommunicator" object. A background thread started in onCreate sets
 * two static flags that GameAct and GameInSideAct read later. The static activity field holds the
 * most recently created instance and is used by the static helpers and dialogs, so onCreate must
 * have run before they are called.
 */
package com.ixdelin.Runningzombies.egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.Funny.PaymentCtl;
import com.Funny.UMeng_SDK;
import com.SyriTo.SDKControler;
import com.SyriTo.SDK_Jd;
import com.SyriTo.ServiceControler;
import com.PRILEVO.Ed_ShowActive;
import com.PRILEVO.GameUtils;
import com.PRILEVO.NetStateManager;
import com.PRILEVO.StartActive;
import com.PRILEVO.TelephoneUtils;
import com.Unity.IAP.GamePurchase;
import com.Unity.IAP.IPurchase;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IPurchase {
	protected UnityPlayer mUnityPlayer;
	public static Activity activity;

	/**
	 * Payment results from SDKControler are passed straight to PaymentCtl; this class does not
	 * inspect them.
	 */
	private static SDKControler.payCallbackLC payCallback = new SDKControler.payCallbackLC() {
		
		@Override
		public void paySucess() {
			PaymentCtl.success();
		}
		
		@Override
		public void payFailed() {
			PaymentCtl.fail();
		}
	};
		
	private static SDKControler.ServerControlerCb serverControlerCallback = new SDKControler.ServerControlerCb()
	{
		@Override
		public void FirstGameStart() {
			UnityPlayerActivity.FirstGameStart();
		}
	};
	
	/**
	 * pay_Third is empty; actGetItems parses both strings as decimal ints, so "3" and "2" reach
	 * Unity as "3:2", and a non-numeric string throws NumberFormatException here.
	 */
	private static SDKControler.OtherCb otherCb = new SDKControler.OtherCb()
	{
		@Override
		public void pay_Third(Activity mainActivity, String PayCode) {
		}
		@Override
		public void actGetItems(String x, String y) {
			GameActGift(Integer.parseInt(x), Integer.parseInt(y));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before content is added, which is why it comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Assigned before SDKControler.onCreate and the thread below, because both use the static
		// field.
		activity = this;
		getWindow().setFormat(PixelFormat.RGBX_8888);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mUnityPlayer = new UnityPlayer(this);
		// The Unity player settings decide whether the window is fullscreen; if the key is absent,
		// the default of true hides the status bar.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		GamePurchase.Instance().RegisterContext(this);						// 初始化支付代码
		GamePurchase.Instance().Init(this);
		
		PaymentCtl.initFunction(this, this);
		// Sends the device information to Unity right away, so mUnityPlayer must already exist.
		PhoneBasicInformation();
		UMeng_SDK.init(this);
		
		SDKControler.onCreate(activity, payCallback, serverControlerCallback, otherCb);
		
		// The lookup runs off the UI thread, and its result is visible only through GameAct and
		// GameInSideAct once it finishes; calls made before then return 0.
		Thread thread_HD = new Thread(new Runnable() {
			@Override
			public void run() {
				String huoDongMsg = Ed_ShowActive.showHuoDong(activity);//活动信息
				Log.i("", "apple-huoDong=" + huoDongMsg);
				if("1".equals(huoDongMsg.substring(0, 1))){
					Log.i("", "apple-huoDong1");
					isHuoDong_Web = 1;
				}
				
				// The third character is parsed as a digit. For example, "1,1" sets both flags,
				// "0,1" sets only isHuoDong_GameInside, and a two-character message leaves
				// isHuoDong_GameInside at 0.
				if (huoDongMsg.length() >= 3 && Integer.parseInt(huoDongMsg.substring(2,3)) == 1 ){
					Log.i("", "apple-huoDong2");
					isHuoDong_GameInside = 1;
				}
			}
		});
		thread_HD.start();
	}

	@Override protected void onDestroy ()
	{
		GamePurchase.Instance().onDestroy();
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override protected void onPause()
	{
		super.onPause();
		UMeng_SDK.OnPause(this); 
		mUnityPlayer.pause();
		GamePurchase.Instance().onPause();		// 支付代码
	}

	@Override protected void onResume()
	{
		super.onResume();
		UMeng_SDK.OnResume(this);
		mUnityPlayer.resume();
		GamePurchase.Instance().onResume();		// 支付代码
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events skip normal dispatch; single presses go through onKeyDown
		// and onKeyUp, which also hand them to Unity.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	// 移动MM代码
	public void Order(int i)
	{
		GamePurchase.Instance().order(i);
	}
		
	@Override
	public void OnInitFinish(int i)
	{
	}
	
	@Override
	public void onBillingFinish(int i, String payCode, String tradeId)
	{
		// payCode and tradeId are joined with '@', for example "A1@T9", so the Unity side has to
		// split on that character; i is not forwarded.
		UnityPlayer.UnitySendMessage("UICommunicator", "OnBillingFinish", payCode+"@"+tradeId);
	}
	////移动MM支付代码接口 End	
	
	//用户信息 start
	
	public int Buy()
	{
		// These getters read the ServiceControler static values at call time, so they reflect
		// whatever SDKControler has set so far.
		return ServiceControler.g1;
	}
	
	public int ShowTip()
	{
		return ServiceControler.v1;
	}
	
	public int showWeixinShop()
	{
		return 0;
	}
	
	public int TouShu()
	{
		return ServiceControler.k1;
	}
	
	private String PhoneNumber_KeFu = "4000000000";//热点电话号码
	private String QQ_KeFu = "123456789";          //客服qq号码

	public String TouShuPhoneNumber()
	{
		return PhoneNumber_KeFu;
	}

	public String TouShuQQNumber()
	{
		return QQ_KeFu;
	}
	
	public String TouShuQQEmail()
	{
		return QQ_KeFu + "@qq.com";
	}
	
	@SuppressWarnings("unused")
	public int TouShuPhoneUI()
	{
		try
		{
			// ACTION_CALL dials the number directly; any failure, such as a missing permission or
			// no handler, is swallowed, and 0 is returned either way.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TouShuPhoneNumber()));
			startActivity(intent);
		}
		catch(Throwable ex)
		{
		}
		return 0;
	}

	@SuppressWarnings("unused")
	public int TouShuQQUI()
	{
		try
		{
			// Opens the chat scheme with QQ_KeFu as the uin; if no installed app handles the
			// scheme, the exception is swallowed.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + TouShuQQNumber()));
			startActivity(intent);
		}
		catch(Throwable ex)
		{
		}
		return 0;
	}
	
	public int LimitTimeGift()
	{
		return 0;
	}
	
	public int MoreGame()
	{
		return 0;
	}
	
	public int MoreGameStart()
	{
		return 1;
	}
	
	public int ChannelVersion()
    {
    	return 0;
	}
	
	public int V_Image()
    {
    	return 0;
	}

	public String AboutInfo()
	{
		return "游戏名称:斗龙战士之星印罗盘";
	}

	public String StateMent()
	{
		return "";
	}
	
	//用户信息 end
	
		
	//智访 start
	public int DropA()
	{
		return ServiceControler.d1;
	}
	
	public int DropB()
	{
		// d2 values 1 and 2 map to 1 and all other values map to 0; PackageType is narrower, so
		// only a d2 of 2 yields 1 there.
		if(ServiceControler.d2 == 1 || ServiceControler.d2 == 2){
			return 1;
		}else if(ServiceControler.d2 == 0){
			return 0;
		}
		return 0;
	}
	
	public int DropC()
	{
		return ServiceControler.d3;
	}
	
	public int DropFree()
	{
		return 1;
	}
	
	public int DropExit()
	{
		return 1;
	}
	
	private static int isHuoDong_Web = 0;
	private static int isHuoDong_GameInside = 0;
	
	public int GameAct()
	{
		return isHuoDong_Web;
	}

	public int GameActStart(){
		StartActive.start(activity);
		return 1;
	}
	
	public static void GameActGift(int code, int type){
		UnityPlayer.UnitySendMessage("UICommunicator", "ActivityGift", code+":"+type);
	}
	
	public int GameInSideAct(){
		return isHuoDong_GameInside;
	}
	public float PackageDelayTime(){
		return 1.0f;
	}
	
	public int PackageType()
	{
		if (ServiceControler.d2 == 2)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	public int ShowTipHD()
	{
		// Returns 1 only when TelephoneUtils reports provider type 3 and ServiceControler.c1 is 0;
		// otherwise it returns 0.
		return (TelephoneUtils.getProvidersType(activity) == 3 && ServiceControler.c1 == 0)?1:0;
	}
	
	//强制联网
	public int OSneeds(){
		// Returns 3 when the provider type is 2 and the device is online; otherwise it returns 0.
		return (TelephoneUtils.getProvidersType(this) == 2 && NetStateManager.isOnline(this))?3:0;
	}
	//智访 end
	
	//退出控制 start
	public int QuitGameCtr()
	{
		return 1;
	}
	
	public void QuitGame()
	{
		
		Log.i("", "apple-非内置退出");
		// The panel is built on the UI thread through runOnUiThread; its click handler calls
		// exitGame_Game, which asks the player to confirm a second time.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameUtils.showQuitPanel(activity, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						exitGame_Game();
					}
				});
			}
		});
	}
	
	public static void exitGame_Game() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);// 询问提示框
				builder.setMessage("确定要退出游戏吗?");
				builder.setTitle("提示");
				// The dialog is not cancelable, so the player must choose a button, and the Unity
				// side always receives either an exit or the QuitGameUIPanel message.
				builder.setCancelable(false);
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								try {
									// 判断是否需要
									if (StartApplication.isJidiNeeded) {
										SDK_Jd.exitGame(activity);
									} else {

										activity.finish();
										System.exit(0);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								
								//取消退出状态
								UnityPlayer.UnitySendMessage("UICommunicator", "QuitGameUIPanel", "");
							}
						});
				builder.create().show();
			}
		});
	}
	//退出控制 end
	
	public void PhoneBasicInformation()
	{
		try
		{
			// Builds a comma-separated string in the order IMEI, IMSI, MAC, version code, channel
			// id. String.valueOf turns a null into "null", so the string keeps five fields; any
			// Throwable, including one from VersionCode, means Unity receives no message.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(String.valueOf(TelephoneUtils.getIMEI(this))).append(",");
			stringBuilder.append(String.valueOf(TelephoneUtils.getIMSI(this))).append(",");
			stringBuilder.append(String.valueOf(Ed_ShowActive.getMacAddress(this))).append(",");
			stringBuilder.append(VersionCode()).append(",");
			stringBuilder.append(String.valueOf(TelephoneUtils.getChannelID(this,"channelId")));
			UnityPlayer.UnitySendMessage("UICommunicator", "PhoneBaseInformation", stringBuilder.toString());
		}
		catch(Throwable ex)
		{
		}
	}
	
	public String VersionCode()
	{
		PackageInfo pinfo = null;
		try {
			// GET_CONFIGURATIONS is requested, but only versionCode is read from the result.
			pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(pinfo.versionCode);
	}
	
	/********************************** static **********************************/
	
	public static void FirstGameStart()
	{
		try {
			// Invoked through serverControlerCallback when SDKControler reports the first game
			// start; any error from sending the message is swallowed.
			UnityPlayer.UnitySendMessage("UICommunicator", "SetBuyInfo_Start", "");
		}
		catch(Throwable ex)
		{
		}
	}
}
