/*
 * Stops LockScreenService when the dialog button is pressed and stores false under
 * PREF_LAUNCHED_LOCK_SCREEN_SERVICE so PhotoMainActivity no longer starts it. It then ends the app
 * through killProcess.
 */
package com.quavenor.lockscreen.activity;

import android.content.DialogInterface;

import com.quavenor.lockscreen.other.LockScreenService;
import com.quavenor.lockscreen.util.PrefsUtil;

class StopLockScreenServiceListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    StopLockScreenServiceListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LockScreenService.stopLSservice(activity.mContext);
        // commit() writes synchronously, so the false flag is stored before the process is killed
        // on the next line.
        PrefsUtil.getDefPrefs(activity.mContext).edit().putBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", false).commit();
	//杀掉进程
        activity.killProcess(activity.getApplicationContext());
    }
}
