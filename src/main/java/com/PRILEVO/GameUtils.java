/*
 * Builds a title-less quit dialog in code, with the exit and back buttons side by side in a
 * LinearLayout.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class GameUtils {

	/** 退出面板: 退出键关闭面板并执行 exitListener, 返回键只关闭面板 */
	public static void showQuitPanel(Activity activity, final View.OnClickListener exitListener) {
		// Declared final so that both click handlers can close the panel.
		final Dialog panel = new Dialog(activity);
		panel.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		Button exit = new Button(activity);
		exit.setText("退出游戏");
		Button back = new Button(activity);
		back.setText("返回游戏");
		layout.addView(exit);
		layout.addView(back);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is closed before exitListener runs, and the listener receives the exit
				// button as its view.
				panel.dismiss();
				exitListener.onClick(v);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.dismiss();
			}
		});
		panel.setContentView(layout);
		panel.show();
	}
}
