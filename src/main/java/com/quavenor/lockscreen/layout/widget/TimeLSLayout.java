/*
 * Builds a lock-screen panel from a background image and two horizontally centred white TextViews.
 * A large hour:minute line sits at the top, and a smaller date-and-weekday line is placed below
 * it. The time line gets a fixed id so the date line's BELOW rule can point at it. The constructor
 * fills both lines once through updateColorAndTime, and the text changes only when a caller
 * invokes that method again.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSRelativeLayout;
import com.quavenor.lockscreen.util.DateUtil;

import java.util.Date;

public class TimeLSLayout extends LSRelativeLayout {

	private static final int ID_HN_TEXT = 1303291818;
	private Context mContext;
	private TextView ymdText, hnText;

	public TimeLSLayout(Context context) {
		super(context);
		mContext = context;
		// 为此界面设置图片
		setBackgroundResource(R.drawable.lockscreen_time_bg);

		// 时分显示
		RelativeLayout.LayoutParams hnLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		hnLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hnLp.topMargin = int4scalX(10);
		hnText = new TextView(mContext);
		// The date view's BELOW rule names this id; without it the date line would no longer be
		// pinned beneath the time.
		hnText.setId(ID_HN_TEXT);
		hnText.setTextSize(int4density(70));
		hnText.setLayoutParams(hnLp);
		hnText.setTextColor(Color.WHITE);
		addView(hnText);

		// 年月日显示
		RelativeLayout.LayoutParams ymdLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ymdLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ymdLP.addRule(RelativeLayout.BELOW, ID_HN_TEXT);
		
		ymdText = new TextView(mContext);
		ymdText.setTextSize(int4density(20));
		ymdText.setLayoutParams(ymdLP);
		ymdText.setPadding(0, 0, 0, int4scalX(10));
		ymdText.setTextColor(Color.WHITE);
		addView(ymdText);

		// 设置颜色和当前时间
		updateColorAndTime();
	}

	public void updateColorAndTime() {
		// The clock is read once, so both lines describe the same instant even if the minute rolls
		// over between the two setText calls.
		long currentTime = System.currentTimeMillis();
		
		// The date line is the yyyy-MM-dd string, two spaces, then the weekday name from DateUtil.
		ymdText.setText(DateUtil.getDateString(currentTime, "yyyy-MM-dd")
				+ "  " + DateUtil.getWeekDayName(new Date(currentTime)));

		// HH:mm gives 24-hour time, wrapped in one space on each side.
		hnText.setText(" " + DateUtil.getDateString(currentTime, "HH:mm")
				+ " ");
	}
}
