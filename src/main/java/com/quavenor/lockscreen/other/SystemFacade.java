/*
 * Declares the system services an implementation must supply: the clock, active network and
 * roaming state, a Wi-Fi check, starting threads, posting and cancelling notifications, and
 * sending broadcasts.
 */
package com.quavenor.lockscreen.other;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

public interface SystemFacade {
    public long currentTimeMillis();
    public NetworkInfo getActiveNetworkInfo(Context context);
    public boolean isNetworkRoaming();
    public boolean isWifiNetWork(Context context);
    public void startThread(Thread thread);
    public void postNotification(long id, Notification notification);
    public void cancelNotification(long id);
    public void cancelAllNotifications();
	void sendBroadcast(Intent intent);
}
