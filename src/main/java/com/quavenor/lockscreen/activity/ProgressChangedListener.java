/*
 * Forwards download percentages for one FlowTO to the theme screen's progress bar, reaching the
 * activity through the share listener's field. When the percentage reaches 100 it reports that
 * item's gid to the download manager as complete.
 */
package com.quavenor.lockscreen.activity;

import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.other.MyDownloadManager;
import com.quavenor.lockscreen.util.LOG;

class ProgressChangedListener implements MyDownloadManager.OnProgressChangedLinstener {

	final ShareClickListener outer;
	
	private final FlowTO to;

	ProgressChangedListener(ShareClickListener outer, FlowTO to) {
		this.outer = outer;
		this.to = to;
	}

	@Override
	public void onChanged(int p) {
		LOG.zz("ThemeActivity", "percent = " + p);
		outer.activity.mThemeLayout.setDownloadProgress(p);
		// Any value of 100 or more counts as finished, so completion is still reported if the
		// percentage overshoots.
		if (p >= 100) {
			outer.activity.mdm.onDownloadComplte(to.gid);
		}
	}
}
