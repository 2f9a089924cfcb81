/*
 * Hosts one GridView that fills the panel, with three columns, a white background and a
 * transparent selector. Content and click handling come from outside through the two setters, so
 * the grid stays empty until an adapter is set.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.quavenor.lockscreen.R;

public class MoreThemeLayout extends LSLinearLayout {

	private GridView   mGridView;
	private Context mContext;
	
	public MoreThemeLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init() {
		initGridView();
	}
	
	private void initGridView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mGridView = new GridView(mContext);
		mGridView.setLayoutParams(lp);
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setNumColumns(3);
		mGridView.setBackgroundColor(Color.WHITE);
		// The transparent selector keeps the grid from drawing its own highlight over pressed
		// items.
		mGridView.setSelector(R.drawable.transparent);
		addView(mGridView);
	}
	
	public void setLSGridViewAdapter(ListAdapter adapter) {
		mGridView.setAdapter(adapter);
	}
	
	public void setGridViewOnItemClckLsn(AdapterView.OnItemClickListener listener) {
		mGridView.setOnItemClickListener(listener);
	}
}
