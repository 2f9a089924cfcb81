/*
 * Reports true whenever ConnectivityManager returns any active NetworkInfo, without checking
 * whether that network is actually connected.
 */
package com.quavenor.lockscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean getActiveNetworkInfo(Context aContext) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo neti = cm.getActiveNetworkInfo();
			if (neti != null) {
				result = true;
			}
		}
		return result;
	}
}
