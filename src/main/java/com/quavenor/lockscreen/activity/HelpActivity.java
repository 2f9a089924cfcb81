/*
 * Shows the help layout with slide-in and slide-out transitions. Each resume also calls
 * UserDataHelper.changeUserCreditWithSigns with the "aboutlock" tag.
 */
package com.quavenor.lockscreen.activity;

import android.os.Bundle;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.HelpLayout;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends BaseActivity {
	private HelpLayout mHelpLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelpLayout = new HelpLayout(this);
		setContentView(mHelpLayout);
		setActionBarTitle("\u5e2e\u52a9", R.drawable.actionbar_help);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		 // The entry transition is overridden here, on every resume rather than once in onCreate.
		 setActivityInAnim();
		 UserDataHelper.changeUserCreditWithSigns(this, "aboutlock");
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition only takes effect when called straight after finish(), so it
		// follows super.finish().
		setActivityOutAnim();
	}
	
	@Override
	protected void setActivityInAnim() {
		HelpActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	}

	@Override
	protected void setActivityOutAnim() {
		HelpActivity.this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}
}
