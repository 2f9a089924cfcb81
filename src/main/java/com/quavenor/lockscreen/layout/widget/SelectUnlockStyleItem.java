/*
 * A tile whose whole background is the unlock-style picture, with a check image in the
 * bottom-right corner that starts hidden. Callers set the picture with setItemImage and show or
 * hide the check with setSelectedBtnVisibility.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSRelativeLayout;

public class SelectUnlockStyleItem extends LSRelativeLayout{
	private ImageView selectedBtn;
	private Context mContext;
	public SelectUnlockStyleItem(Context context) {
		super(context);
		mContext = context;
		initSelectedBtn();
	}
	
	private void initSelectedBtn(){
		LayoutParams lp = new LayoutParams(int4scalX(32), int4scalX(32));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.setMargins(0, 0, int4scalX(10), int4scalX(10));
		selectedBtn = new ImageView(mContext);
		selectedBtn.setLayoutParams(lp);
		selectedBtn.setBackgroundResource(R.drawable.select_unlock_btn);
		// GONE until setSelectedBtnVisibility is called, so a new item always starts unselected.
		selectedBtn.setVisibility(View.GONE);
		addView(selectedBtn);
	}
	/**
	 * Sets the picture on the layout itself, so the check image draws on top of it.
	 */
	public void setItemImage(int resid){
		setBackgroundResource(resid);
	}
	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setSelectedBtnVisibility(int visibility){
		selectedBtn.setVisibility(visibility);
	}
}
