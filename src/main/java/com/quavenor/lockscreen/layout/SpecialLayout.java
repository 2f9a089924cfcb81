/*
 * Builds a screen with a title bar of fixed height across the top and a WaterFallView filling the
 * space below it. Both views are created in the constructor, so setWaterFallViewData and
 * getWaterFallView work as soon as the object exists. setWaterFallViewData only forwards its model
 * and uri to the WaterFallView's adapter.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.ResourceList;

public class SpecialLayout extends LSRelativeLayout {
	private final static int ID_TITLE_TEXT = 1305091133;
	private final static int ID_TITLE_LINE = 1305091134;
	private Context mContext;
	private WaterFallView waterFallView;
	public SpecialLayout(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	private void initialize(){
		initTitle();
		initWaterFallView();
	}
	
	private void initTitle() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, int4scalX(50));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView title = new TextView(mContext);
		title.setText("专题名称");
		title.setTextSize(int4density(20));
		title.setBackgroundColor(getResources().getColor(R.color.classify_title_bg_gray));
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setId(ID_TITLE_TEXT);
		title.setLayoutParams(lp);
		addView(title);
	}
	
	private void initWaterFallView(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The BELOW rule finds the title through ID_TITLE_TEXT, which initTitle sets. The
		// MATCH_PARENT height therefore covers only the space under the title, not the whole
		// layout.
		lp.addRule(RelativeLayout.BELOW,ID_TITLE_TEXT);
		waterFallView = new WaterFallView(mContext);
		waterFallView.setLayoutParams(lp);
		addView(waterFallView);
	}
	
	public void setWaterFallViewData(ResourceList model,String uri){
		waterFallView.setAdapterData(model,uri);
	}
	
	public WaterFallView getWaterFallView(){
		return waterFallView;
	}
}
