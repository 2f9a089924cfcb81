/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a one-shot timer on the main thread. */
package com.downjoy.android.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs its runnable once, an interval after start(); start() again re-arms it.
 */
public class Alarm {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mRunnable;
	private long mInterval;

	public Alarm(Context context, String tag, Runnable runnable) {
		mRunnable = runnable;
	}

	public void setAction(String action) {
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void initAlarm() {
		stop();
	}

	public void start() {
		mHandler.postDelayed(mRunnable, mInterval);
	}

	public void stop() {
		mHandler.removeCallbacks(mRunnable);
	}

	public void clearAlarm() {
		stop();
	}
}
