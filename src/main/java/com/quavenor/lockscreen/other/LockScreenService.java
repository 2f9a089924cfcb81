/*
 * Sticky background service that, while running, listens for the screen-off broadcast and opens
 * the lock screen each time it arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it lives exactly as long as the service. startLSService and stopLSservice start
 * and stop it.
 */
package com.quavenor.lockscreen.other;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quavenor.lockscreen.activity.LockScreenActivity;

/**
 * 锁屏服务: 运行时, 屏幕关闭就打开锁屏界面
 */
public class LockScreenService extends Service {

	/**
	 * Registered in code because ACTION_SCREEN_OFF is delivered only to receivers registered at
	 * runtime, not to receivers declared in the manifest.
	 */
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, LockScreenActivity.class);
			// NEW_TASK is required because the activity is started from a non-activity context.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	};

	public static void startLSService(Context context) {
		context.startService(new Intent(context, LockScreenService.class));
	}

	public static void stopLSservice(Context context) {
		context.stopService(new Intent(context, LockScreenService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after killing it, which brings the screen-off
		// receiver back.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
