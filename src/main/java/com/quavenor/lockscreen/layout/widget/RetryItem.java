/*
 * Draws a one-row network error notice: a caution image at the left, an orange message centered in
 * the row, and a "重试" button at the right. The button does nothing until setRetryBtnLsn gives it a
 * listener.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSRelativeLayout;

public class RetryItem extends LSRelativeLayout{

	private Context mContext;
	private Button button;
	private static final int ID_CAUTION_IMAGE = 1305141117;
	public RetryItem(Context context) {
		super(context);
		mContext = context;
		init();
		// Applied after the children are added; these are raw pixels of 5, not passed through
		// int4scalX like the child sizes.
		setPadding(0, 5, 0, 5);
	}
	private void init(){
		initCautionImage();
		initCautionText();
		initRetryButton();
	}
	private void initCautionImage(){
		// A left margin of 60 with vertical centering keeps the image at the left, clear of the
		// centered message.
		LayoutParams lp = new LayoutParams(int4scalX(37), int4scalX(33));
		lp.leftMargin = int4scalX(60);
		lp.addRule(CENTER_VERTICAL);
		ImageView image = new ImageView(mContext);
		image.setLayoutParams(lp);
		image.setId(ID_CAUTION_IMAGE);
		image.setImageResource(R.drawable.water_flow_retry_image);
		addView(image);
	}
	private void initCautionText(){
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The message is centered in the whole row, not between the image and the button, so long
		// text can run under either of them.
		lp.addRule(CENTER_IN_PARENT);
	
		TextView text = new TextView(mContext);
		text.setLayoutParams(lp);
		text.setId(ID_CAUTION_IMAGE);
		text.setText("网络错误,请重试");
		text.setTextColor(getResources().getColor(R.color.water_flow_retry_caution_text_orange));
		// setTextSize(float) takes sp units, so the int4density result is used as an sp size.
		text.setTextSize(int4density(25));
		addView(text);
	}
	private void initRetryButton(){
		LayoutParams lp = new LayoutParams(int4scalX(81), int4scalX(40));
		// Pinned to the right edge with a margin of 50, which mirrors the image's 60 on the left.
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		lp.rightMargin = int4scalX(50);
		button = new Button(mContext);
		button.setText("重试");
		button.setTextColor(Color.WHITE);
		button.setLayoutParams(lp);
		button.setBackgroundResource(R.drawable.water_flow_retry_btn_bg);
		addView(button);
	}
	/**
	 * The listener goes on the button only; taps elsewhere in the row do nothing.
	 */
	public void setRetryBtnLsn(View.OnClickListener lsn){
		button.setOnClickListener(lsn);
	}
}
