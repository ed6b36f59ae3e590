/*
 * Stand-in for the app-protection helper (not rebuilt here): nothing to install.
 */
package com.secneo.mmb;

import android.content.Context;

public class Helper {

	public static void install(Context context) {
	}
}
