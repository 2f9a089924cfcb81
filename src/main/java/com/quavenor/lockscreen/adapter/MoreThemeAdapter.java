/*
 * Serves a grid of theme cells of a fixed scaled size. Every cell shows the same built-in icon and
 * name. Loaded resources are appended to allList through the DataCallback methods, and only
 * getItem reads that list.
 */
package com.quavenor.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.layout.widget.MoreThemeItem;
import com.quavenor.lockscreen.util.LOG;
import com.downjoy.android.base.data.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class MoreThemeAdapter extends BaseAdapter implements
		DataCallback<List<ResourceTO>> {

	private Context mContext;

	private static final String TAG = "MoreThemeAdapter";

	private List<ResourceTO> allList = new ArrayList<ResourceTO>();

	public MoreThemeAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The count is fixed. switch (2) jumps to case 2, which adds one and breaks, so 50 becomes
		// 51 on every call.
		int count = 50;
		switch (2) {
			case 1 :
				count++;
			case 2 :
				count++;
				break;
			default :
				break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions not loaded yet give null.
		return allList != null && position < allList.size() ? allList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each cell is 160 by 130 before scaling by int4scalX.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LSApp.int4scalX(160), LSApp.int4scalX(130));

		MoreThemeItem moreThemeItem;

		if (convertView != null) {
			// Reused views must be MoreThemeItem instances, because the cast throws otherwise.
			moreThemeItem = (MoreThemeItem) convertView;
		} else {
			moreThemeItem = new MoreThemeItem(mContext);
		}

		moreThemeItem.setLayoutParams(lp);
		moreThemeItem.setIcon(R.drawable.bgstor_add);
		moreThemeItem.setName("名侦探柯南");

		return moreThemeItem;
	}

	@Override
	public void onSuccess(List<ResourceTO> result) {

		LOG.zz(TAG, "onSuccess result.size() = " + (result == null ? "null" : result.size()), "i");

		// Results are appended, so repeated loads accumulate.
		if (result != null) {
			allList.addAll(result);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(Throwable e) {
		notifyDataSetInvalidated();
	}
}
