/*
 * Debug-gated logging under the Android tag "zz", with the caller's tag and message joined by
 * "|||"; nothing is written while DEBUG is false.
 */
package com.quavenor.lockscreen.util;

import android.util.Log;

public abstract class LOG {

    public static boolean DEBUG = false;

    /**
     * Logs at debug level.
     */
    public static void zz(String TAG, String msg) {
        if (DEBUG)
            zz(TAG, msg, "d");
    }

    public static void zz(String TAG, String msg, String level) {
        if (DEBUG) {
        	if (level.equalsIgnoreCase("d")) {
        		Log.d("zz", TAG + "|||" + msg);
        	} else if (level.equalsIgnoreCase("i")) {
        		Log.i("zz", TAG + "|||" + msg);
        	} else if (level.equalsIgnoreCase("w")) {
        		Log.w("zz", TAG + "|||" + msg);
        	} else if (level.equalsIgnoreCase("e")) {
        		Log.e("zz", TAG + "|||" + msg);
        	} else {
        		// An unrecognized level writes an error-level notice and drops the message.
        		Log.e("zz", TAG + " invalid log level");
        	}
        }
    }
}
