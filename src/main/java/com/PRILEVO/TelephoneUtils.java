/*
 * Reads SIM and device identifiers from the telephony service and the channel id from the manifest
 * meta-data. getProvidersType classifies the SIM from its IMSI, and getCpparam trims the channel
 * id. Failed lookups return null, or 0 for the provider type, instead of throwing.
 */
package com.PRILEVO;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class TelephoneUtils {

	public static String getIMSI(Context context) {
		try {
			// Any exception, such as a SecurityException when the phone permission is missing,
			// becomes null.
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getIMEI(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 渠道号: the application's meta-data under key */
	public static String getChannelID(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Numeric manifest values arrive as non-strings such as an Integer, so String.valueOf
			// converts them; a missing bundle or key gives null.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 运营商: 1 移动, 2 联通, 3 电信, 0 无卡或未知 */
	public static int getProvidersType(Context context) {
		String imsi = getIMSI(context);
		// Without an IMSI of at least five digits the SIM cannot be classified, so the result is
		// 0.
		if (imsi == null || imsi.length() < 5) {
			return 0;
		}
		// The first five IMSI digits are the country code followed by a two-digit network code, so
		// 460011234567890 gives 46001 and type 2.
		String mccMnc = imsi.substring(0, 5);
		if ("46000".equals(mccMnc) || "46002".equals(mccMnc) || "46004".equals(mccMnc)
				|| "46007".equals(mccMnc) || "46008".equals(mccMnc)) {
			return 1;
		}
		if ("46001".equals(mccMnc) || "46006".equals(mccMnc) || "46009".equals(mccMnc)) {
			return 2;
		}
		if ("46003".equals(mccMnc) || "46005".equals(mccMnc) || "46011".equals(mccMnc)) {
			return 3;
		}
		return 0;
	}

	/** 移动计费的 cpparam: 渠道号, 至多16位 */
	public static String getCpparam(Activity activity) {
		String channel = getChannelID(activity, "channelId");
		// Only ids longer than 16 characters are cut: a 20-character id keeps its first 16, and
		// null passes through.
		return (channel == null || channel.length() <= 16) ? channel : channel.substring(0, 16);
	}
}
