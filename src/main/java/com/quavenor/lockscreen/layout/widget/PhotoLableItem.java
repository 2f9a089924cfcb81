/*
 * Draws a tag row: a narrow yellow bar, then a gray text label, then a praise counter aligned to
 * the label's bottom, placed by RelativeLayout rules that use fixed ids. The counter shows " 顶 n
 * "; setPraiseText stores n and updatePraiseText shows n+1 in a green, disabled state. Callers
 * attach a click listener to the counter with setPraiseCommentOnClickLsn.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSRelativeLayout;

public class PhotoLableItem extends LSRelativeLayout{
	
	/**
	 * Fixed ids give the RIGHT_OF and ALIGN_BOTTOM rules below their anchors; they only need to be
	 * unique among this layout's children.
	 */
	private static final int ID_LEFT_IMAGEVIEW = 1304221350;
	private static final int ID_LABLE_VIEW = 1304221351;
	private Context mContext;
	private TextView leftView,lableView,praiseText;
	/**
	 * Last count parsed by setPraiseText; stays 0 if that was never called.
	 */
	private int cnt = 0;
	public PhotoLableItem(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	private void initialize(){
		initLeft();
		initLable();
		initPraiseCnt();
	}
	
	private void initLeft(){
		//14 * 39
		LayoutParams lp = new LayoutParams(int4scalX(14),int4scalX(39));
		lp.addRule(CENTER_VERTICAL);
		leftView = new TextView(mContext);
		leftView.setId(ID_LEFT_IMAGEVIEW);
		leftView.setLayoutParams(lp);
		leftView.setBackgroundColor(getResources().getColor(R.color.parti_lable_item_left_image_yellow));
		addView(leftView);
	}
	private void initLable(){
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,int4scalX(39));
		// Puts the label right of the yellow bar, with the same height of 39 so the two line up.
		lp.addRule(RelativeLayout.RIGHT_OF,ID_LEFT_IMAGEVIEW);
		lp.addRule(CENTER_VERTICAL);
		lableView = new TextView(mContext);
		lableView.setId(ID_LABLE_VIEW);
		lableView.setPadding(LSApp.int4scalX(10), 0, LSApp.int4scalX(10), 0);
		lableView.setTextColor(Color.BLACK);
		lableView.setGravity(Gravity.CENTER_VERTICAL);
		lableView.setBackgroundColor(getResources().getColor(R.color.parti_lable_item_text_bg_gray));
		lableView.setLayoutParams(lp);
		addView(lableView);
	}
	private void initPraiseCnt(){
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,int4scalX(27));
		lp.leftMargin = int4scalX(10);
		lp.addRule(RIGHT_OF,ID_LABLE_VIEW);
		// The counter is 27 high against the label's 39, so aligning bottoms lines their lower
		// edges up instead of centering it.
		lp.addRule(ALIGN_BOTTOM,ID_LABLE_VIEW);
		praiseText = new TextView(mContext);
		praiseText.setLayoutParams(lp);
		praiseText.setGravity(Gravity.CENTER);
		praiseText.setPadding(3, 0, 3, 1);
		praiseText.setFocusable(true);
		praiseText.setBackgroundColor(getResources().getColor(R.color.parti_lable_item_text_bg_gray));
		praiseText.setTextColor(Color.GRAY);
		addView(praiseText);
	}
	/**
	 * Shows cnt+1 without storing it, e.g. cnt 5 shows " 顶 6 ", and a second call still shows 6.
	 */
	public void updatePraiseText(){
		praiseText.setBackgroundColor(getResources().getColor(R.color.parti_lable_item_praised_bg_green));
		praiseText.setTextColor(Color.WHITE);
		setPraiseText(cnt+1);
		// A disabled view does not deliver clicks, so the praise listener stops firing after this.
		praiseText.setEnabled(false);
	}
	public void setPraiseCommentOnClickLsn(View.OnClickListener lsn){
		praiseText.setOnClickListener(lsn);
	}
	/**
	 * Parses the count, e.g. "12" stores and shows 12; null or non-numeric text throws
	 * NumberFormatException and leaves the display unchanged.
	 */
	public void setPraiseText(String num){
		cnt = Integer.valueOf(num);
		setPraiseText(cnt);
	}
	private void setPraiseText(int cnt){
		praiseText.setText(" 顶 " + cnt + " ");
	}
	public void setLableContent(String lableContent){
		lableView.setText(lableContent);
	}
}
