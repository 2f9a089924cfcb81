/*
 * Builds a black, full-size list of categories with a thin drawable divider and a transparent
 * selector. Callers supply the adapter and the row click listener.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.R;

/**
 * <br>Description: 分类一栏表
 */
public class ClassifyListLayout extends LSRelativeLayout {
	private Context mContext;
	private ListView lv;
	public ClassifyListLayout(Context context) {
		super(context);
		this.mContext = context;
		init();
		this.setBackgroundColor(Color.BLACK);
	}

	private void init(){
		initListView();
	}
	
	private void initListView(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lv = new ListView(mContext);
		// A cache colour hint of 0 stops the list from filling its background with a solid colour
		// while scrolling, so the black background stays visible.
		lv.setCacheColorHint(0);
		// The divider height is set before the divider drawable; both the height and the drawable
		// apply to each gap between rows.
		lv.setDividerHeight(int4scalX(1));
		lv.setSelector(R.drawable.transparent);
		lv.setDivider(getResources().getDrawable(R.drawable.classify_list_devider));
		lv.setLayoutParams(lp);
		addView(lv);
	}
	
	public void setListViewAdapter(ListAdapter adapter){
		lv.setAdapter(adapter);
	}
	
	/**
	 * Clicks are delivered with the row position, which callers map back to adapter data.
	 */
	public void setListItemOnClickLsn(AdapterView.OnItemClickListener lsn){
		lv.setOnItemClickListener(lsn);
	}
}
