/*
 * Shows a dialog and dismisses it on the main thread 2000 ms later, but only if it is still
 * showing.
 */
package com.PRILEVO;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class ParamTool {

	/** 显示等待框, 片刻后自行关闭 */
	public static void showBriefly(final Dialog dialog) {
		dialog.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, 2000);
	}
}
