/*
 * Shows toasts through the application context, so a kept ToastUtil does not hold on to an
 * activity. getInstance builds a new instance on each call.
 */
package com.quavenor.lockscreen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private Context mContext;

	private ToastUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ToastUtil getInstance(Context context) {
		return new ToastUtil(context);
	}

	public void makeText(String text) {
		makeText(text, Toast.LENGTH_SHORT);
	}

	public void makeText(String text, int duration) {
		Toast.makeText(mContext, text, duration).show();
	}
}
