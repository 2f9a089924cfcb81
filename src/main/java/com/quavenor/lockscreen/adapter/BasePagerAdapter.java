/*
 * Pager adapter whose pages are ready-made views. instantiateItem adds the view at the position to
 * the container and returns it as the page key, destroyItem removes it, and isViewFromObject
 * matches by identity.
 */
package com.quavenor.lockscreen.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per view.
 */
public class BasePagerAdapter extends PagerAdapter {

	private List<View> mViews = new ArrayList<View>();

	public void setList(List<View> views) {
		// Keeps the caller's list object itself. Changes to the list show up only after
		// notifyDataSetChanged.
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mViews.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
