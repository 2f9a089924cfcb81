/*
 * Full-screen image viewer: reads a medium and a large image URL from the intent, hands both to
 * FullScreenImageLayout, and finishes when the image is tapped.
 */
package com.quavenor.lockscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quavenor.lockscreen.layout.FullScreenImageLayout;

/**
 * @description ImageViewer Activity
 */
public class FullScreenImageActivity extends Activity {
	private FullScreenImageLayout fullscreenIL ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String midIconUrl = getIntent().getStringExtra("INTENT_MID_ICON_URL");
		String bigIconUrl = getIntent().getStringExtra("INTENT_BIG_ICON_URL");
		fullscreenIL = new FullScreenImageLayout(this);
		fullscreenIL.setImageViewOnClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(fullscreenIL);
		// The URLs are set only after the layout is attached as the content view.
		fullscreenIL.setIcon(midIconUrl, bigIconUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
