/*
 * Starts a carrier in-app purchase through the Utils SDK singleton and reports the outcome to
 * SDKControler. order shows a spinner dialog held in a shared static field, which is also passed
 * to SDK_Jd.closeDialogAfter60s, and each result callback dismisses it. Pay code "17" takes the
 * custom-command path, while other codes are mapped through a table before the SDK pay call. Every
 * outcome calls buySuccess or buyFailed plus a TongJi code: 20 for success, 30 for failure, 40 for
 * cancel.
 */
package com.SyriTo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SDK_WoShangDian {

	public static int isWoInit = 0;
	
	/**
	 * Maps game pay codes "1" to "15" onto three-digit SDK codes, so "7" becomes "007"; any other
	 * code except "17" yields null for pay.
	 */
	static Map<String,String> WoSDPayCodes = new HashMap<String,String>(){
		{
			put("1","001");
			put("2","002");
			put("3","003");
			put("4","004");
			put("5","005");
			put("6","006");
			put("7","007");
			put("8","008");
			put("9","009");
			put("10","010");
			put("11","011");
			put("12","012");
			put("13","013");
			put("14","014");
			put("15","015");
		}
	};
	
	public static void preorder(Activity actInstance, String paycode){
		order(actInstance, paycode);
		Log.i("", "apple-执行2");
	}
	
	
	/**
	 * Shared by all calls, so callbacks dismiss whichever dialog was created most recently, not
	 * necessarily their own.
	 */
	public static ProgressDialog loadingDialog;
	
	public static void order(final Activity activity, final String payCode){
		Log.i("", "apple-进入2");
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		SDK_Jd.closeDialogAfter60s(loadingDialog);
		// Checked before the table lookup, so "17" never reaches the normal pay call.
		if(payCode.equals("17")){
			CustomCommand(activity);
		}else{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.getInstances().pay(activity, WoSDPayCodes.get(payCode), new Utils.UnipayPayResultListener() {
						
						@Override
						public void PayResult(String code, int flag, int subCode, String error) {
							
							// The dialog may already be null or no longer showing, so dismiss is
							// only called on a visible one.
							if(loadingDialog != null && loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							
							// Flag 1 counts as success, 2 as failure and 3 as cancel; any other
							// flag is treated as failure with statistics code 30.
							switch (flag) {
							//成功支付

							case 1:
								SDKControler.buySuccess();
								SDKControler.TongJi(20);
								Log.i("", "apple-2道具下发成功");

								break;
							//失败
							case 2:

								SDKControler.buyFailed();
								SDKControler.TongJi(30);
								Log.i("", "apple-2道具下发失败-error="+error);
								break;
							//取消支付
							case 3:

								SDKControler.buyFailed();
								SDKControler.TongJi(40);
								Log.i("", "apple-2取消");
								break;
							default:

								SDKControler.buyFailed();
								SDKControler.TongJi(30);
								Log.i("", "apple-2-default-error="+error);
								break;
							}								
						}
					});
				}
			});
		}
	}
	
	/**
	 * Hold the last custom-command result and message and are overwritten on every callback.
	 */
	public static int _result = 0;
	public static String _msg = null;
	
	public static void CustomCommand(final Activity activity){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					// The request sent is {"command":"month_order_10"}.
					json.put("command", "month_order_10");
				} catch (JSONException e) {
					e.printStackTrace();
					SDKControler.buyFailed();
					SDKControler.TongJi(30);
					return;
				}
				
				String param = json.toString();
				try {
					Utils.getInstances().customCommand(activity, param, new Utils.UnipayCommandResultListener() {
						
						@Override
						public void CommandResult(String resultJson) {
							
							if(loadingDialog != null && loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							
							try {
								JSONObject obj = new JSONObject(resultJson.toString());
								// optInt gives 0 when "result" is missing, which falls to default
								// and reports failure without a toast.
								_result = obj.optInt("result");
								_msg = obj.optString("msg");
		
								switch (_result) {
								//成功支付
								case 1:
									SDKControler.buySuccess();
									SDKControler.TongJi(20);
									Toast.makeText(activity, _msg, Toast.LENGTH_SHORT).show();
									break;
								//失败
								case 2:
									//失败
									SDKControler.buyFailed();
									SDKControler.TongJi(30);
									Toast.makeText(activity, _msg, Toast.LENGTH_SHORT).show();
									break;
								//取消支付
								case 3:
									//取消支付
									SDKControler.buyFailed();
									SDKControler.TongJi(40);
									Toast.makeText(activity, _msg, Toast.LENGTH_SHORT).show();
									break;
								default:
									SDKControler.buyFailed();
									SDKControler.TongJi(30);
									//失败
									break;
								}
		
							} catch (JSONException e) {
								e.printStackTrace();
								SDKControler.buyFailed();
								SDKControler.TongJi(30);
							}
						}
					});
	
				} catch (Throwable e) {
					e.printStackTrace();
					SDKControler.buyFailed();
					SDKControler.TongJi(30);
				}
			}
		});
	}
}
