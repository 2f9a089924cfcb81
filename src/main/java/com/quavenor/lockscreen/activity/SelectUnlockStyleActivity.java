/*
 * Lets the user choose an unlock style by hosting a SelectUnlockStyleLayout and titling the action
 * bar with its icon; onResume adds nothing to the base class.
 */
package com.quavenor.lockscreen.activity;

import android.os.Bundle;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.SelectUnlockStyleLayout;

public class SelectUnlockStyleActivity extends BaseActivity {
	private SelectUnlockStyleLayout layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new SelectUnlockStyleLayout(this);
		setContentView(layout);
		setActionBarTitle("锁屏样式", R.drawable.actionbar_deblocking_style);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
