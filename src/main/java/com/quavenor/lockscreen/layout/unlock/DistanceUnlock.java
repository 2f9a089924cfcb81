/*
 * Lock screen layout whose unlock control is a CircleUnlockView, built with the inherited
 * mAutoScrollLayout and added on construction; unread-message and missed-call buttons do nothing
 * here.
 */
package com.quavenor.lockscreen.layout.unlock;

import android.content.Context;

import com.quavenor.lockscreen.layout.LockScreenLayout;
import com.quavenor.lockscreen.layout.widget.CircleUnlockView;

public class DistanceUnlock  extends LockScreenLayout {
	public static final String TAG = "DistanceUnlock";
	private Context mContext;
	
	public DistanceUnlock(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		initDistanceLock();
	}

	@Override
	protected void initTime() {
		// Only defers to the parent, so time display behaves as in LockScreenLayout.
		super.initTime();
	}
	
	private void initDistanceLock() {
		CircleUnlockView circleUnlockView = new CircleUnlockView(mContext, mAutoScrollLayout);
		addView(circleUnlockView);
	}

	@Override
	public void showUnreadMsgBtn() {
	}

	@Override
	public void showMissCallBtn() {
	}
}
