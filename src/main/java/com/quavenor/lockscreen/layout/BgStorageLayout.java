/*
 * Builds a screen of background thumbnails. A three-column grid fills the layout, and a bottom bar
 * holds a centred add button. Callers supply the grid's adapter and its click and long-click
 * listeners, and the add button's click listener, through the setters. getGridView exposes the
 * grid itself.
 */
package com.quavenor.lockscreen.layout;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;

public class BgStorageLayout extends LSRelativeLayout{
	
	private Context mContext;
	private ImageView addImage;
	private RelativeLayout.LayoutParams mPreviewGalleryLP;
	private GridView mBgStorageGrid;
	
	
	/**
	 * These are fixed view ids; ID_BOTTOM_BG is what the add button's ALIGN_TOP rule refers to.
	 */
	private static final int ID_PREVIEW_GALLERY = 1303270933;
	private static final int ID_BOTTOM_BG = 1306191731;
	
	public BgStorageLayout(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init(){
		initPreviewGallery();
		initCustomBgBtn();
	}
	
	/**
	 * The grid fills the parent with margins of 5, 7 and 5 on the left, top and right (each scaled
	 * through int4scalX) and no bottom margin.
	 */
	private void initPreviewGallery() {
		mPreviewGalleryLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPreviewGalleryLP.setMargins(int4scalX(5), int4scalX(7), int4scalX(5), 0);

		mBgStorageGrid = new GridView(mContext);
		mBgStorageGrid.setSelector(R.drawable.transparent);
		mBgStorageGrid.setId(ID_PREVIEW_GALLERY);
		mBgStorageGrid.setNumColumns(3);
		mBgStorageGrid.setLayoutParams(mPreviewGalleryLP);
		mBgStorageGrid.setVerticalSpacing(int4scalX(7));
		mBgStorageGrid.setHorizontalSpacing(int4scalX(10));
		addView(mBgStorageGrid);
	}

	private void initCustomBgBtn() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, int4scalX(94));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.topMargin = int4scalX(5);
		
		ImageView bottomBg  = new ImageView(mContext);
		bottomBg.setId(ID_BOTTOM_BG);
		bottomBg.setLayoutParams(lp);
		bottomBg.setBackgroundResource(R.drawable.bgstor_bottom_bg);

		RelativeLayout.LayoutParams addImageLP = new RelativeLayout.LayoutParams(
				LSApp.int4scalX(80), int4scalX(80));
		// The add button is a scaled 80 square, aligned to the bar's top edge and offset down by a
		// scaled 5, so it sits inside the bar.
		addImageLP.addRule(RelativeLayout.ALIGN_TOP, ID_BOTTOM_BG);
		addImageLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addImageLP.topMargin = int4scalX(5);
		
		addImage = new ImageView(mContext);
		addImage.setLayoutParams(addImageLP);
		addImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addImage.setImageResource(R.drawable.selector_bgstor_gallery);
		
		// The bar is added before the button, so the button is drawn above it.
		addView(bottomBg);
		addView(addImage);
	}
	
	/***
	 * 设置底部添加按钮的点击监听
	 * @param lsn
	 */
	public void setDiyBgBtnOnClickLsn(View.OnClickListener lsn){
		addImage.setOnClickListener(lsn);
	}
	
	/**
	 * Until this is called the grid has no adapter and shows no items.
	 */
	public void setAdapter(BaseAdapter adapter){
		mBgStorageGrid.setAdapter(adapter);
	}
	
	public void setOnItemClick(AdapterView.OnItemClickListener listener){
		mBgStorageGrid.setOnItemClickListener(listener);
	}

	public void setSelection(int position){
		mBgStorageGrid.setSelection(position);
	}
	
	/**
	 * Long presses on grid items go to this listener, separately from the one set in
	 * setOnItemClick.
	 */
	public void setLongClickLsn(AdapterView.OnItemLongClickListener lsn){
		mBgStorageGrid.setOnItemLongClickListener(lsn);
	}
	
	public GridView getGridView(){
		return mBgStorageGrid;
	}
}
