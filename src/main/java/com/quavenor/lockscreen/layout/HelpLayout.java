/*
 * Shows the about text in a scroll view, with scaled side padding of 20 each side.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavenor.lockscreen.R;

public class HelpLayout extends LSRelativeLayout {

	private Context mContext;
	public HelpLayout(Context context) {
		super(context);
		this.mContext = context;
		initAbout();
	}
	
	private void initAbout() {
		TextView aboutText = new TextView(mContext);
		aboutText.setText(R.string.about_text);
		aboutText.setPadding(int4scalX(20), 0, int4scalX(20), 0);
		ScrollView sv = new ScrollView(mContext);
		// The text is wrapped in the scroll view so that text longer than the screen can scroll.
		sv.addView(aboutText);
		addView(sv);
	}

}
