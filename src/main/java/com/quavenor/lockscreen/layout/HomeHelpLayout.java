/*
 * Builds a vertical help panel: one text line and then three step buttons, added in that order
 * below a top padding of int4scalX(20). The buttons are created during construction and kept in
 * package fields. Callers decide what each step does afterwards through the three listener
 * setters.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HomeHelpLayout extends LSLinearLayout {

	private Context mContext;
	
	public HomeHelpLayout(Context context) {
		super(context);
		mContext = context;
		init();
		setOrientation(VERTICAL);
		setPadding(0, int4scalX(20), 0, 0);
	}

	private void init() {
		initText();
		init1btn();
		init2btn();
		init3btn();
	}

	private void initText() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(mContext);
		tv.setLayoutParams(lp);
		tv.setText("部分机型在锁屏界面按下HOME键会返回桌面,如果觉得这不是个问题,请跳过...");
		addView(tv);
	}

	private void init1btn() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		btn1 = new Button(mContext);
		btn1.setLayoutParams(lp);
		btn1.setText("第一步,清除默认的桌面");
		addView(btn1);
	}

	private void init2btn() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		btn2 = new Button(mContext);
		btn2.setText("第二步,默认选择\"动漫锁屏\"");
		btn2.setLayoutParams(lp);
		addView(btn2);
	}
	
	private void init3btn() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btn3 = new Button(mContext);
		btn3.setLayoutParams(lp);
		btn3.setText("第三部,选择按下HOME键返回的桌面" );
		addView(btn3);
	}

	/**
	 * Assigned only by the init*btn methods during construction, so the setters below can be
	 * called any time after the constructor returns.
	 */
	Button btn1;
	Button btn2;
	Button btn3;

	/**
	 * Each setter only forwards the listener to its button; passing null removes a listener set
	 * earlier.
	 */
	public void setBtn1OnClickLsn(View.OnClickListener lsn) {
		btn1.setOnClickListener(lsn);
	}
	public void setBtn2OnClickLsn(View.OnClickListener lsn) {
		btn2.setOnClickListener(lsn);
	}
	public void setBtn3OnClickLsn(View.OnClickListener lsn) {
		btn3.setOnClickListener(lsn);
	}
}
