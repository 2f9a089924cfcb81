/*
 * Backs a list of category rows whose data arrives as a DataCallback result and is appended to an
 * internal list. Each row alternates between two green name backgrounds and shows the category
 * name and icon. The icon bitmap comes from the app's BitmapLoader, and the pending request is
 * stored in the row's tag. When a row view is recycled, the request stored in its tag is cancelled
 * before a new one is made.
 */
package com.quavenor.lockscreen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.data.DirTO;
import com.quavenor.lockscreen.data.ResourceTO;
import com.quavenor.lockscreen.layout.widget.ClassifyListItem;
import com.quavenor.lockscreen.util.LOG;
import com.downjoy.android.base.bitmap.BitmapContainer;
import com.downjoy.android.base.bitmap.BitmapLoadedCallback;
import com.downjoy.android.base.bitmap.BitmapLoader;
import com.downjoy.android.base.data.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListAdapter extends BaseAdapter implements
		DataCallback<List<ResourceTO>> {

	private Context mContext;

	private static final String TAG = "ClassifyListAdapter";

	/**
	 * Starts empty and only grows: each onSuccess appends its result.
	 */
	private List<ResourceTO> allList = new ArrayList<ResourceTO>();

	public ClassifyListAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return allList == null ? 0 : allList.size();
	}

	public Object getItem(int position) {
		return allList != null && position < getCount() ? allList.get(position)
				: null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ClassifyListItem classifyItem;
		if (convertView != null) {
			classifyItem = (ClassifyListItem) convertView;
		} else {
			classifyItem = new ClassifyListItem(mContext);
		}

		// Even positions get green_1 and odd positions green_2. For example, position 3 gives 3 %
		// 2 = 1, so it uses green_2.
		switch (position % 2) {
			case 0 :
				classifyItem.setNameBg(mContext.getResources().getColor(R.color.classify_right_bg_green_1));
				break;
			case 1 :
				classifyItem.setNameBg(mContext.getResources().getColor(R.color.classify_right_bg_green_2));
				break;
		}
		
		classifyItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LSApp.int4scalX(135)));

		// Entries must actually be DirTO instances, otherwise this cast throws ClassCastException.
		final DirTO r = (DirTO) getDataItem(position);
		classifyItem.setClassifyName(r.name);

		final BitmapLoader bitmapLoader = LSApp.getInstance().getBitmapLoader();
		// The tag of a reused row holds the container from the position it showed before.
		BitmapContainer oldContainer = (BitmapContainer) classifyItem.getTag();

		// Cancelling the earlier request stops an image for a previous position from landing in
		// this recycled row.
		if (oldContainer != null && oldContainer.getRequestUrl() != null) {
			oldContainer.cancelRequest();
		}

		// The callback sets the image once loading finishes; the container returned here may
		// already hold a cached bitmap.
		BitmapContainer container = bitmapLoader.get(r.getIcon(),
				null,
				new BitmapLoadedCallback(bitmapLoader, r.getIcon(), r.getIcon(), null) {
					@Override
					public void onResponse(final BitmapContainer bitmapContainer) {
						Bitmap bmp = bitmapContainer.getBitmap();
						if (bmp != null) {
							classifyItem.setItemImage(bmp);
						}
					}
				});

		// A bitmap that is already available is applied right away, without waiting for the
		// callback.
		Bitmap bitmap = container.getBitmap();
		if (bitmap != null) {
			classifyItem.setItemImage(bitmap);
		}

		// Storing the container lets the next reuse of this row cancel its request.
		classifyItem.setTag(container);

		return classifyItem;
	}

	private ResourceTO getDataItem(int position) {
		return allList.get(position);
	}

	/**
	 * Results are appended, not replaced, so repeated successful loads add more rows.
	 */
	public void onSuccess(List<ResourceTO> result) {

		LOG.zz(TAG, "onSuccess result.size() = " + (result == null ? "null" : result.size()), "i");

		if (result != null) {
			allList.addAll(result);
			notifyDataSetChanged();
		}
	}

	/**
	 * Failure leaves existing rows in place and only notifies that the data set is invalid.
	 */
	public void onFailure(Throwable e) {
		LOG.zz(TAG, "onFailure e = " + e.getMessage(), "e");
		notifyDataSetInvalidated();
	}

	/**
	 * Same DirTO cast rule as getView; out-of-range positions throw.
	 */
	public long getCidWithPosition(int position) {
		return ((DirTO) allList.get(position)).id;
	}
}
