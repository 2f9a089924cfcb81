/*
 * A LinearLayout base whose two helpers forward to LSApp's static int4scalX and int4density, so
 * subclasses can size children without naming LSApp.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.quavenor.lockscreen.LSApp;

public class LSLinearLayout extends LinearLayout {

	public LSLinearLayout(Context context) {
		super(context);
	}
	
	public int int4scalX(int x) {
		return LSApp.int4scalX(x);
	}
	
	public int int4density(int x) {
		return LSApp.int4density(x);
	}
}
