/*
 * Fragment pager adapter built on three parallel lists that addPager keeps aligned, so a page's
 * position is the order of its addPager call. getItem creates a fresh fragment of the stored class
 * by reflection and gives it the stored arguments.
 */
package com.quavenor.lockscreen.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages with titles, in the order they are added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<String> mTitles = new ArrayList<String>();
	private List<Class<?>> mFragments = new ArrayList<Class<?>>();
	private List<Bundle> mArgs = new ArrayList<Bundle>();

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addPager(String title, Class<?> fragment, Bundle args) {
		mTitles.add(title);
		mFragments.add(fragment);
		mArgs.add(args);
	}

	@Override
	public Fragment getItem(int position) {
		try {
			// newInstance needs an accessible no-argument constructor. Any failure is rethrown
			// unchecked, so a bad class only fails when its page is first created.
			Fragment f = (Fragment) mFragments.get(position).newInstance();
			f.setArguments(mArgs.get(position));
			return f;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
