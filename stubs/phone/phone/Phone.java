/*
 * Stand-in for the phone under Robolectric: does what a device and its installer would do around
 * the app: grants the manifest's permissions, puts a SIM in, keeps a network, starts the launcher
 * and the activity that an activity asks for, and runs the UI thread while work from other threads
 * comes in.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Phone {

	/** Grants the manifest's permissions, puts in a SIM (none for null or "") and starts the app's process with it. */
	public static Application start(String imsi) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId(imsi == null || imsi.isEmpty() ? null : imsi);
		app.onCreate();
		return app;
	}

	/**
	 * The launcher icon, on a fresh log: starts the launcher activity, then the activity that it asks
	 * for; the game's returns once its start-up calls to the game server have ended.
	 */
	public static Activity launch() throws Exception {
		ShadowLog.clear();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity first = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		if (shown instanceof UnityPlayerActivity) {
			waitForLog("Unity", "SetBuyInfo_Start");
			waitForLog("", "apple-huoDong=");
		}
		return shown;
	}

	public static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
	}

	/** Runs the UI thread until done answers true; fails after 15 seconds. */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Runs the UI thread until a message logged under tag contains text. */
	public static void waitForLog(final String tag, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return log(tag).toString().contains(text);
			}
		});
	}

	/** What was logged under tag, oldest first: the stand-ins log what they receive. */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
