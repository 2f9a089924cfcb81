/*
 * Handles a share tap on the theme screen by opening the share dialog. If the credit image is
 * showing, it hides the image and passes 2 to UserDataHelper.changeUserCredit.
 */
package com.quavenor.lockscreen.activity;

import android.view.View;

import com.quavenor.lockscreen.util.DialogUtil;
import com.quavenor.lockscreen.util.UserDataHelper;

class ShareClickListener implements View.OnClickListener {

	final ThemeActivity activity;
	
	ShareClickListener(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		DialogUtil.showShareApkDialog(activity);

		// The credit change is tied to the credit image being visible at the moment of the tap.
		if (activity.mThemeLayout.getCreditImageVisibility() == View.VISIBLE) {
			activity.mThemeLayout.dismissCreditImage();
			UserDataHelper.changeUserCredit(activity, 2);
		}
	}
}
