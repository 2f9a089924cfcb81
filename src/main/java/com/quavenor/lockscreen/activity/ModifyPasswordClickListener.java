/*
 * Opens ModifyPasswordActivity, using the settings activity's mContext, when the password
 * preference is clicked. It returns false, so the click is not marked as handled.
 */
package com.quavenor.lockscreen.activity;

import android.content.Intent;
import android.preference.Preference;

class ModifyPasswordClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ModifyPasswordClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(activity.mContext, ModifyPasswordActivity.class);
        activity.mContext.startActivity(intent);
        return false;
    }
}
