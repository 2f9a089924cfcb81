/*
 * Wraps a full-size VerticalViewPager inside a LinearLayout and finishes the hosting
 * LockScreenActivity once a vertical scroll reports position 1. Callers supply pages through
 * setVerticalPagerAdapter and can reach the pager through getVVP or pass another page listener
 * through setVVPPageChangeLsn.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.adapter.VerticalAdapter;
import com.quavenor.lockscreen.lib.VerticalViewPager;

public class MyVerticalPager extends LinearLayout{

	private Context mContext;
	private VerticalViewPager vvp;
	public MyVerticalPager(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init(){
		initVerticalPager();
		// Must run after initVerticalPager, because setVVPPageChangeLsn calls a method on vvp,
		// which would still be null before it.
		setPageChangeLsn();
	}
	
	private void setPageChangeLsn(){
		setVVPPageChangeLsn(new VerticalViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// scrolling to the second page unlocks the screen
				if(position == 1)
					((LockScreenActivity)mContext).finish();
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	private void initVerticalPager(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		vvp = new VerticalViewPager(mContext);
		vvp.setBackgroundResource(R.drawable.transparent);
		vvp.setLayoutParams(lp);
		addView(vvp);
	}
	public VerticalViewPager getVVP(){
		return vvp;
	}
	public void setVerticalPagerAdapter(VerticalAdapter vAdapter){
		vvp.setAdapter(vAdapter);
	}
	/**
	 * Called by the constructor to install the unlock listener, so a caller passing its own
	 * listener here may take the place of that unlock behaviour.
	 */
	public void setVVPPageChangeLsn(VerticalViewPager.OnPageChangeListener onPageChangeListener){
		vvp.setOnPageChangeListener(onPageChangeListener);
	}
}
