package com.quavenor.lockscreen.adapter;

import android.view.View;

import java.util.List;

/**
 * The pages of a VerticalViewPager, one per view.
 */
public class VerticalAdapter extends BasePagerAdapter {

	public void setListView(List<View> views) {
		// Same as setList: the views become pages from top to bottom.
		setList(views);
	}
}
