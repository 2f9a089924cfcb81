/*
 * Grid adapter over the background list held by LSApp. Count and items read that list on every
 * call, and each cell decodes its image as a thumbnail.
 */
package com.quavenor.lockscreen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.layout.widget.BgStorageItem;
import com.quavenor.lockscreen.util.ImageUtil;

/**
 * One item per lock-screen background of LSApp.getBgList().
 */
public class BgStorageAdapter extends BaseAdapter {

	private Context mContext;

	public BgStorageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return LSApp.getBgListSize();
	}

	@Override
	public Object getItem(int position) {
		return LSApp.getBgList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells arrive as BgStorageItem. A new cell fills the column width and gets a
		// fixed height of 210 design units.
		BgStorageItem item = (BgStorageItem) convertView;
		if (item == null) {
			item = new BgStorageItem(mContext);
			// 三列, 每格按背景的比例 1:1.4
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					LSApp.int4scalX(210)));
		}
		// Decodes on the calling thread every time a cell binds. When decoding returns null, a
		// recycled cell keeps the image it showed last.
		Bitmap bm = ImageUtil.getBitmapWithImagePath(mContext, LSApp.getBgList().get(position), true);
		if (bm != null) {
			item.setBgImageBitmap(bm);
		}
		return item;
	}
}
