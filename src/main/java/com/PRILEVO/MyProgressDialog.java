/*
 * Builds a modal dialog that shows a spinning progress bar above a fixed waiting message, centred
 * in a square whose side is the screen's shorter edge. The constructor does all the work. It
 * adjusts the window attributes, measures the display through the static getScreenDensity helper,
 * and then assembles the view tree in code. Back-key cancellation and outside touches are turned
 * off, so the caller has to dismiss the dialog itself.
 */
package com.PRILEVO;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.guda.R;

public class MyProgressDialog extends Dialog {

	// ----- Attribute Fields
	private Context mContext;
	/**
	 * Window attributes fetched once in the constructor and then edited in place for gravity,
	 * dimming, alpha and size.
	 */
	private WindowManager.LayoutParams lp;

	// ----- Class Methods
	public static DisplayMetrics getScreenDensity(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public MyProgressDialog(Context context) {
		super(context,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;

		// 设置居中
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f; // 不透明

		getWindow().setAttributes(lp);

		DisplayMetrics dm = getScreenDensity(mContext);
		// Takes the shorter edge so the square fits the screen in either orientation; a 1080 by
		// 1920 display gives 1080 for both width and height.
		int length = (dm.widthPixels > dm.heightPixels) ? dm.heightPixels
				: dm.widthPixels;

		lp.width = length;
		lp.height = length;

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// Any exception while building the views is swallowed, leaving the dialog with whatever
		// content was already attached.
		try {
			RelativeLayout mainView = new RelativeLayout(mContext);
			mainView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			setContentView(mainView);

			// 窗口背景
			mainView.setBackgroundResource(R.drawable.dialog_cm);

			// ----- Linear Layout Main
			LinearLayout linearMain = new LinearLayout(mContext);
			RelativeLayout.LayoutParams linearMainParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			linearMainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			linearMain.setLayoutParams(linearMainParams);
			linearMain.setOrientation(LinearLayout.VERTICAL);
			linearMain.setGravity(Gravity.CENTER);
			mainView.addView(linearMain);

			// progress bar
			ProgressBar progressBar = new ProgressBar(mContext);
			progressBar.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			linearMain.addView(progressBar);

			// text
			TextView textView = new TextView(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
			textView.setText("处理中，请稍等");
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);
			linearMain.addView(textView);
		} catch (Exception e) {
			// Do Nothing
		}

	}
}
