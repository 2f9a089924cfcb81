/*
 * The RelativeLayout counterpart of LSLinearLayout: int4scalX and int4density delegate to LSApp,
 * and a second constructor takes XML attributes so the class can be inflated.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;

public class LSRelativeLayout extends RelativeLayout {

	public LSRelativeLayout(Context context) {
		super(context);
	}
	
	public LSRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int int4scalX(int x) {
		return LSApp.int4scalX(x);
	}
	
	public int int4density(int x) {
		return LSApp.int4density(x);
	}
}
