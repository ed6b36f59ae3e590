/*
 * Shows a full-screen dialog that loads a reward page in a WebView and turns the page's special
 * exchange links into native prize redemptions. The constructor picks either the WebView layout or
 * an offline message, depending on NetStateManager. Both layouts share a bottom bar whose exit
 * button dismisses the dialog. QMWebViewClient intercepts links that start with exchange and,
 * after a confirmation or code-entry AlertDialog, calls one of three exchange methods. Each of
 * those posts a form to a server on a new thread, then hops back to the main looper to read the
 * reply and grant items through FaDaoJu.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SyriTo.SDKControler;
import com.example.guda.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewDialog extends Dialog {
	
	/**
	 * Created only in the online branch, which is also the only branch that attaches the client
	 * whose callbacks touch it.
	 */
	private ProgressBar mProgressBar;
	private String mUrl;
	private Activity activity;
	/**
	 * Stays null when the device was offline at construction, which is why onKeyDown and onStop
	 * check it before use.
	 */
	WebView mWebView = null;

	private String urp= "";
	
	public WebViewDialog(Context context, String url) {
		super(context);
		// The cast requires the dialog to be opened from an Activity; any other context throws
		// ClassCastException here. The activity is later passed to TelephoneUtils.getChannelID.
		activity = (Activity) context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUrl = url;
		RelativeLayout rootLayout = new RelativeLayout(getContext());
		// Online state is checked only once, here; the error page for failures after loading
		// starts comes from onReceivedError.
		if( NetStateManager.isOnline(this.getContext()) ) {
			mWebView = new WebView(getContext());
			mWebView.setWebViewClient(new QMWebViewClient());
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = mWebView.getSettings();
			// JavaScript is enabled so the reward page's scripts run; navigations they start still
			// pass through shouldOverrideUrlLoading.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
			mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
			mProgressBar.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
			mProgressBar.setLayoutParams(parmas);
			
			// The order of addView sets the drawing order: the WebView at the bottom, the spinner
			// centred over it, and the bottom bar last, on top.
			rootLayout.addView(mWebView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			rootLayout.addView(mProgressBar);
			rootLayout.addView(getBottomToolsBar());
			setContentView(rootLayout);
			
			mWebView.loadUrl(mUrl);
		}else {
			TextView mTextView = new TextView(getContext());
			mTextView.setText("连接失败,请检查网络或返回重试");
			RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(mTextView,parmas);
			rootLayout.setBackgroundColor(Color.WHITE);
			rootLayout.addView(getBottomToolsBar());
			setContentView(rootLayout);
		}
		// Runs after setContentView so the dialog window stretches to the whole screen instead of
		// wrapping its content.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when there is no page to go back to, or no
		// WebView, does it close the dialog. Other keys fall through to the default handling.
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (mWebView != null) && mWebView.canGoBack()) {
			mWebView.goBack();
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			dismiss();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Releases the WebView when the dialog stops; the constructor is the only place one is
		// created.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}
	
	/**
	 * Attached only in the online branch, so mProgressBar always exists when these callbacks run.
	 */
	private class QMWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Re-shows the spinner for every navigation, including ones started by loadUrl in
			// shouldOverrideUrlLoading, and raises it above the WebView.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.bringToFront();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Replaces the whole content view with a white error page and a fresh bottom bar, so
			// the WebView leaves the layout.
			RelativeLayout mRelativeLayout = new RelativeLayout(getContext());
			TextView mTextView = new TextView(getContext());
			mTextView.setText("***连接失败,请检查网络或返回重试***");
			RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
			mRelativeLayout.addView(mTextView, parmas);
			mRelativeLayout.setBackgroundColor(Color.WHITE);
			mRelativeLayout.addView(getBottomToolsBar());
			setContentView(mRelativeLayout);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("exchange"))
			{
				if(url.length()>11){
					final String key = url.substring(11);
					
					// Keys 1 and 4 ask for confirmation before calling the matching exchange;
					// cancelling does nothing.
					if("1".equals(key)){
						Dialog alertDialog = new AlertDialog.Builder(getContext()).
						setTitle("温馨提示").
						setMessage("确认兑换奖品？").
						setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exchange_zajindan(key);
							}
						}).
						setNegativeButton("取消",null).
						create();
						alertDialog.show();
					}
					
					// The typed code goes to exchange_duihuan only if it is non-empty; otherwise a
					// toast asks for input and nothing is sent.
					if("2".equals(key)){//兑换码兑换
						final EditText edit=new EditText(getContext());
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						Dialog alertDialog = builder
						.setTitle("兑换码兑换").setView(edit)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String awardCode = edit.getText()+"";
								if (awardCode.equals("")) {
									Toast.makeText(getContext(), "兑奖码不能为空", Toast.LENGTH_SHORT).show();
								}else {
									exchange_duihuan(awardCode);
								}}
						})
						.setNegativeButton("取消", null).
						create();
						alertDialog.show();
					}
					if("4".equals(key)){
						Dialog alertDialog = new AlertDialog.Builder(getContext()).
						setTitle("温馨提示").
						setMessage("确认兑换奖品？").
						setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exchange_zhuanpan(key);
							}
						}).
						setNegativeButton("取消",null).
						create();
						alertDialog.show();
					}
				}
			}else {
				view.loadUrl(url);
			}
			return true;
		}
	}
	
	/**
	 * Builds a new 44dp bar pinned to the parent's bottom on every call. A view can have only one
	 * parent, and the bar is added both to the first layout and to the error layout.
	 */
	private View getBottomToolsBar() {
		RelativeLayout bottomlayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, DensityUtil.DipToPixels(getContext(), 44));
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlayout.setBackgroundResource(R.drawable.lcwx_banner);
		bottomlayout.setLayoutParams(rllp);
		LinearLayout mLinearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomlayout.addView(mLinearLayout,mLinearLayoutParams);
		
		ImageButton mBack = new ImageButton(getContext());
		mBack.setBackgroundResource(android.R.color.transparent);
		mBack.setImageResource(R.drawable.lcwx_exit);
		LinearLayout.LayoutParams backlayout = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 in a horizontal layout gives the single button all the spare width.
		backlayout.weight=1;
		mLinearLayout.addView(mBack,backlayout);
		
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Swaps to the pressed image on down and back on up. Returning false leaves the event
		// unconsumed, so the click listener still fires and dismisses.
		mBack.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageButton btn = (ImageButton) v;
				if (btn.isEnabled()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						btn.setImageResource(R.drawable.lcwx_exit_on);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						btn.setImageResource(R.drawable.lcwx_exit);
					}
				}
				return false;
			}
		});
		return bottomlayout;
	}
	
	/**
	 * Each of these four runnables shows one fixed toast, so it must run on a thread with a
	 * Looper, such as the main thread via a Handler post.
	 */
	final Runnable mnewtoast = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "使用三分钟即可获得积分", Toast.LENGTH_LONG).show();
		}
	};
	
	final Runnable mMakeNotice = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG).show();
		}
	};
	
	final Runnable mDuplicateDownload = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_LONG).show();
		}
	};

	final Runnable mInstalledApp = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
		}
	};

	// 砸金蛋兑换
	public void exchange_zajindan(final String key) {

		// Shown before the worker thread starts and cannot be closed by an outside touch; the
		// main-thread callback dismisses it whatever the result.
		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				String res = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "25");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));// 获取手机的IMSI
					params.put("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId"));// 获取渠道ID

					String url = "http://app.host.example:9448/doulongAct/eggs/isExchange.php";
					// Any exception, including a failed request, leaves res null, which matches no
					// code and ends in the retry toast.
					res = ApiClient.http_post(url, params, null);
				} catch (Exception e) {
				}

				final String result = res;
				// UI work must run on the main thread, so the result is posted to a Handler on the
				// main looper; FaDaoJu also shows toasts there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						loadingDialog.dismiss();

						if ("3".equals(result)) {
							// The non-short-circuit & calls FaDaoJu for every item even if an
							// earlier one fails; the success toast and dismiss happen only when
							// all of them return true. Results 3, 4 and 5 each grant a fixed set
							// of key and amount pairs, and 0 means no prize.
							if (FaDaoJu("20004","6000") & FaDaoJu("20006","12") & FaDaoJu("20005","50")) {
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else if ("4".equals(result)) {
							if (FaDaoJu("20011","3") & FaDaoJu("20003","3")
									& FaDaoJu("20001","2") & FaDaoJu("20002","2")) {
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else if ("5".equals(result)) {
							if (FaDaoJu("20005","100")) {
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else if ("0".equals(result)) {
							Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();

	}
	
	// 兑奖码兑奖
	public void exchange_duihuan(final String awardCode) {

		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		
		new Thread() {
			public void run() {
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					
					String imsi = TelephoneUtils.getIMSI(getContext());
					String ChannelID = ""+ TelephoneUtils.getChannelID(activity, "channelId");
					
					params.put("imsi", imsi);
					params.put("ProID", "25");
					params.put("ChannelID", ChannelID);
					params.put("awardCode", awardCode);
					String url = "http://app.host.example:9448/doulongAct/Exchange/isExchange.php";
					String res = ApiClient.http_post(url, params, null);

					// -99 marks a reply with no usable content: a null or empty response, or JSON
					// that fails to parse, keeps it and lands in the default branch. A parsed
					// object without status yields 0 from optInt, which shows the already-used
					// message.
					int status = -99;
					String typeAndNumber = "";
					String note = "";
					if (res != null && !"".equals(res)) {
						try {
							JSONObject jsonObj = new JSONObject(res);
							status = jsonObj.optInt("status");
							typeAndNumber = jsonObj.optString("typeAndNumber");
							note = jsonObj.optString("note");
						} catch (Exception e) {}
					}
					Log.i("", "apple-status = " + status + "，note = "+note);
					
					final int fStatus = status;
					final String ftypeAndNumber = typeAndNumber;
					final String fNote = note;
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							switch (fStatus) {
							case 1:
								// Status 1 grants every key and amount listed in typeAndNumber, in
								// HashMap iteration order. granted stays true only if each grant
								// succeeds. Unlike the other exchanges, this one does not dismiss
								// the WebView dialog.
								HashMap<CharSequence, CharSequence> map = getMapByString(ftypeAndNumber);
								boolean granted = true;
								for (Map.Entry<CharSequence, CharSequence> entry : map.entrySet()) {
									granted &= FaDaoJu(""+entry.getKey(),""+entry.getValue());
								}
								if (granted) {
									Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								}
								break;
							// Status 2 shows no toast, only the note below if there is one.
							case 2:
								break;
							case -1:
								Toast.makeText(getContext(), "抱歉，无效兑换码", Toast.LENGTH_SHORT).show();
								break;
							case 0:
								Toast.makeText(getContext(), "该兑换码已使用", Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
								break;
							}
							
							// Whatever the status, a non-blank note from the server is shown in
							// its own alert after the status toast.
							if (!"".equals(fNote.trim())) {
								new AlertDialog.Builder(getContext()).setMessage(fNote.trim()).create().show();
							}
						}
					});

				} catch (Exception e) {}
			}
		}.start();
	}
	
	// 转盘兑换
	public void exchange_zhuanpan(final String key) {

		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				String res = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "25");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));// 获取手机的IMSI
					params.put("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId"));// 获取渠道ID

					String url = "http://app.host.example:9448/doulongAct/award/isExchange.php";
					res = ApiClient.http_post(url, params, null);
				} catch (Exception e) {
				}

				// Same flow as exchange_zajindan, but against a different endpoint and code table.
				// Codes 3, 8 and 9 succeed without granting items here; 4 to 7 grant fixed item
				// sets first.
				final String result = res;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						loadingDialog.dismiss();

						if ("3".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("4".equals(result)) {
							if (FaDaoJu("20004","6000") & FaDaoJu("20006","12") & FaDaoJu("20005","50")) {
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else if ("5".equals(result)) {
							if (FaDaoJu("20011","3") & FaDaoJu("20003","3")
									& FaDaoJu("20001","2") & FaDaoJu("20002","2")) {
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else if ("6".equals(result)) {
							if (FaDaoJu("20005","100")) {
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else if ("7".equals(result)) {
							if (FaDaoJu("20003","3")) {
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} else if ("8".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("9".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("0".equals(result)) {
							Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();

	}

	/**
	 * Hands one item key and amount to SDKControler.otherCb and reports success. Any Throwable,
	 * including a NullPointerException when otherCb is null, is caught, logged and toasted, and
	 * false is returned. Because it shows a toast, callers run it on the main thread.
	 */
	public boolean FaDaoJu(String key,String number) {
		try {
			SDKControler.otherCb.actGetItems(key,number);//发道具
			return true;
		} catch (Throwable e) {
			Log.i("", "apple-发道具异常");
			Toast.makeText(getContext(), "兑换失败", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	/**
	 * Parses a |-separated list in which each segment is a five-character key followed by its
	 * amount. For example, 20004600|20005100 yields 20004→600 on the first pass, leaving line as
	 * 20005100. The second pass yields 20005→100; no | remains, so line is set to null and the
	 * loop ends.
	 */
	private HashMap<CharSequence, CharSequence> getMapByString(String line) {
		HashMap<CharSequence, CharSequence> map = new HashMap<CharSequence, CharSequence>();

		while(line != null && !"".equals(line)) {
			try {
				CharSequence sLine = line;
				if (line.contains("|")) {
					sLine = ""+line.subSequence(0, line.indexOf("|"));
					line = ""+line.subSequence(line.indexOf("|") + 1, line.length());
				} else {
					line = null;
				}
				
				if (sLine != null || !"".equals(sLine)) {

					// A segment shorter than five characters, such as the empty one between ||,
					// throws here; the catch logs it, and only that segment is skipped. A repeated
					// key keeps its last amount.
					CharSequence index = sLine.subSequence(0, 5);
					CharSequence value = sLine.subSequence(5, sLine.length());
					
					map.put(index, value);
				}
				
			} catch (Throwable e) {
				Log.i("", "apple-活动-道具参数异常-e="+e);
			}

		}
		
		return map;
	}
}
