/*
 * At application start, stores the SIM's provider type in SDKControler.PhoneType, which order
 * later uses to pick a billing path.
 */
package com.SyriTo;

import android.app.Application;

import com.PRILEVO.TelephoneUtils;

public class Ed_Sdk {

	public static void onAppCreate(Application application) {
		SDKControler.PhoneType = TelephoneUtils.getProvidersType(application);
	}
}
