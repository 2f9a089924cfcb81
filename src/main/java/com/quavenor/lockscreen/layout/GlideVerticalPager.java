/*
 * Wraps a full-size ViewPager in a transparent FrameLayout; callers supply pages through
 * setBasePagerAdapter.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.BasePagerAdapter;

/**
 * <br>Description: 包含一个全屏ViewPager的透明容器
 * <br>
 */
public class GlideVerticalPager extends FrameLayout{
	
	private ViewPager mViewPager;
	private Context mContext;
	
	public GlideVerticalPager(Context context) {
		super(context);
		this.mContext = context;
		setBackgroundResource(R.drawable.transparent);
		init();
	}
	
	private void init(){
		initViewPager();	
	}
	
	private void initViewPager(){
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewPager = new ViewPager(mContext);
		mViewPager.setLayoutParams(lp);
		// Both the container and the pager get transparent backgrounds, so whatever lies behind
		// shows through.
		mViewPager.setBackgroundResource(R.drawable.transparent);
		addView(mViewPager);
	}
	
	public void setBasePagerAdapter(BasePagerAdapter basePagerAdapter){
		mViewPager.setAdapter(basePagerAdapter);
	}
	
	/**
	 * Interception is left to FrameLayout's default, so touches pass to the ViewPager.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
