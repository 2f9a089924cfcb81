/*
 * Hands out the default SharedPreferences, where UserDataHelper keeps the user id and credit.
 */
package com.quavenor.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtil {

	public static SharedPreferences getDefPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
}
