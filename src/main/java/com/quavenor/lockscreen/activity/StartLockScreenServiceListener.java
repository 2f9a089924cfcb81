/*
 * Starts LockScreenService when the dialog button is pressed, then stores true under
 * PREF_LAUNCHED_LOCK_SCREEN_SERVICE. PhotoMainActivity checks this flag to decide whether to start
 * the service on launch.
 */
package com.quavenor.lockscreen.activity;

import android.content.DialogInterface;

import com.quavenor.lockscreen.other.LockScreenService;
import com.quavenor.lockscreen.util.PrefsUtil;

class StartLockScreenServiceListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    StartLockScreenServiceListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LockScreenService.startLSService(activity.mContext);
        PrefsUtil.getDefPrefs(activity.mContext).edit().putBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", true).commit();
    }
}
