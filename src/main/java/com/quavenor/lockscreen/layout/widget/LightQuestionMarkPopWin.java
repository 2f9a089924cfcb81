/*
 * Shows a small popup with a confirm button at the bottom left and a cancel button at the bottom
 * right, drawn on a background image. The inner SearchContent builds both buttons and is the
 * popup's content. Cancel always dismisses the popup. Confirm does nothing until
 * setConfirmOnClickLsn gives it a listener. showLightPopupWindow places the popup to the left of
 * an anchor view.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;

public class LightQuestionMarkPopWin extends PopupWindow{
	
	private Button mCancelBtn,mConfirmBtn;
	private Context mContext;
	/**
	 * Content view built in init; it creates mConfirmBtn and mCancelBtn, so both exist once the
	 * constructor returns.
	 */
	private SearchContent searchContent;
	public LightQuestionMarkPopWin(Context context) {
		super(context);
		mContext = context;
		init();
		setContentView(searchContent);
	}

	private void init(){
		searchContent = new SearchContent(mContext);
		setWidth(LSApp.int4scalX(319));
		setHeight(LSApp.int4scalX(176));
		// Focusable so the popup takes input focus while shown.
		setFocusable(true);
		setContentView(searchContent);
		setAnimationStyle(R.style.popup_style);
		// A background drawable is set so the focusable popup can be dismissed by an outside touch
		// or the back key.
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
	}

	public void showLightPopupWindow(View view){
		// With the popup 319 wide, an x offset of -323 puts its right edge just left of the
		// anchor's left edge; a y offset of minus half the anchor height lifts its top from the
		// anchor's bottom to its middle, e.g. 30 for a 60-pixel anchor.
		showAsDropDown(view,-LSApp.int4scalX(323),-view.getHeight()/2);
	}
	public class SearchContent extends RelativeLayout{

		public SearchContent(Context context) {
			super(context);
			initialize();
			setBackgroundResource(R.drawable.parti_popwin_content_light);
		}
		
		private void initialize(){
			initCancelBtn();
			initConfirmBtn();
		}
		private void initConfirmBtn(){
			LayoutParams lp = new LayoutParams(LSApp.int4scalX(98),LSApp.int4scalX(39));
			lp.addRule(ALIGN_PARENT_LEFT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			lp.setMargins(LSApp.int4scalX(30), 0, 0, LSApp.int4scalX(10));
			mConfirmBtn = new Button(mContext);
			mConfirmBtn.setLayoutParams(lp);
			mConfirmBtn.setBackgroundResource(R.drawable.selector_parti_popwin_confirm);
			addView(mConfirmBtn);
		}
		private void initCancelBtn(){
			LayoutParams lp = new LayoutParams(LSApp.int4scalX(98),LSApp.int4scalX(39));
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			lp.setMargins(0, 0, LSApp.int4scalX(30), LSApp.int4scalX(10));
			mCancelBtn = new Button(mContext);
			mCancelBtn.setLayoutParams(lp);
			mCancelBtn.setBackgroundResource(R.drawable.selector_parti_popwin_cancel);
			mCancelBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Calls the enclosing PopupWindow's dismiss, closing the whole popup.
					dismiss();
				}
			});
			addView(mCancelBtn);
		}
	}
	
	/**
	 * Confirm has no listener of its own and does not dismiss the popup, so the passed listener
	 * must call dismiss if the popup should close.
	 */
	public void setConfirmOnClickLsn(View.OnClickListener lsn){
		mConfirmBtn.setOnClickListener(lsn);
	}
}
