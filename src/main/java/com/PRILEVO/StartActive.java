/*
 * Opens a web page dialog for the calling activity when NetStateManager.isOnline reports a
 * connection, and otherwise shows a two-button alert asking the user to connect. All work is
 * posted to the activity's UI thread, so start may be called from any thread.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class StartActive {

	public static void start(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (NetStateManager.isOnline(activity)) {
						// The query string carries the channel id read under the key channelId and
						// the IMSI from TelephoneUtils.
						WebViewDialog dialog = new WebViewDialog(activity,
								"http://app.activity-portal.example:9448/allAct/index.php?"
										+ "ChannelID="
										+ TelephoneUtils.getChannelID(activity,
												"channelId") + "&imsi="
										+ TelephoneUtils.getIMSI(activity)
										+ "&ProID=25");
						dialog.show();
					} else {
						AlertDialog.Builder activeBuilder = new AlertDialog.Builder(activity);
						activeBuilder.setTitle("你的手机处于断网状态，请连网");
						activeBuilder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								});
						activeBuilder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								});
						activeBuilder.create().show();

					}
				} catch (Exception e) {
					// Exceptions from building or showing either dialog are only printed, so they
					// do not propagate out of the posted runnable.
					e.printStackTrace();
				}

			}
		});

	}
}
