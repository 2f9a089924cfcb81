/*
 * Lists launcher entries taken from HomeHelpActivity, one horizontal row per entry with its icon
 * and name. The adapter holds the caller's list by reference, so changes to that list show up
 * after a notify call. Rows are built by the inner HomeListItem, which lays out an image and a
 * text view with scaled margins.
 */
package com.quavenor.lockscreen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.activity.HomeHelpActivity;
import com.quavenor.lockscreen.layout.LSLinearLayout;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Same list object the caller passed in; the adapter reads it on every getCount and getView.
	 */
	private ArrayList<HomeHelpActivity.LauncherItem> mHomeList;

	public HomeListAdapter(Context context, ArrayList<HomeHelpActivity.LauncherItem> homeList) {
		mContext = context;
		mHomeList = homeList;
	}

	@Override
	public int getCount() {
		return mHomeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built for every call; convertView is not reused.
		HomeListItem i = new HomeListItem(mContext);

		i.setHomeImage(mHomeList.get(position).getIcon());
		i.setHomeName(mHomeList.get(position).getName());

		return i;
	}

	private class HomeListItem extends LSLinearLayout {

		private ImageView homeImageVIew;

		private TextView homeName;

		/**
		 * The field initializer runs after super(context) and before init(), so c is set when the
		 * child views are created.
		 */
		private Context c = mContext;

		public HomeListItem(Context context) {
			super(context);
			init();
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			// Vertical padding of 5 is scaled by int4scalX.
			setPadding(0, int4scalX(5), 0, int4scalX(5));
		}

		public void init() {
			initIcon();
			initName();
		}

		private void initIcon() {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = int4scalX(10);
			homeImageVIew = new ImageView(c);
			homeImageVIew.setLayoutParams(lp);
			addView(homeImageVIew);
		}

		private void initName() {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The name sits 30 scaled units to the right of the icon.
			lp.leftMargin = int4scalX(30);
			homeName = new TextView(c);
			homeName.setLayoutParams(lp);
			addView(homeName);
		}

		public void setHomeImage(Drawable d) {
			homeImageVIew.setImageDrawable(d);
		}

		public void setHomeName(String name) {
			homeName.setText(name);
		}
	}
}
