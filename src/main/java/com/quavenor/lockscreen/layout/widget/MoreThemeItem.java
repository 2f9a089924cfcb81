/*
 * A vertical, centered tile for a theme gallery: an icon above a name, over a shared background
 * image. Callers fill it through the two setIcon overloads and setName after construction.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.LSLinearLayout;

public class MoreThemeItem extends LSLinearLayout{

	private Context mContext;
	
	private ImageView mIcon;
	private TextView mName;
	
	/**
	 * mIcon: 80 * 80, mName top padding: 10 (scaled)
	 *
	 * @param context
	 */
	public MoreThemeItem(Context context) {
		super(context);
		mContext = context;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.more_theme_gallery_bg);
		init();
	}

	/**
	 * The icon is added before the name, so in this vertical layout the name sits below the icon.
	 */
	private void init(){
		initIcon();
		initName();
	}
	private void initIcon(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(int4scalX(80), int4scalX(80));
		mIcon = new ImageView(mContext);
		mIcon.setLayoutParams(lp);
		addView(mIcon);
	}
	private void initName(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mName = new TextView(mContext);
		mName.setLayoutParams(lp);
		mName.setPadding(0, int4scalX(10), 0, 0);
		addView(mName);
	}
	/**
	 * Shows a decoded bitmap; the int overload below takes a drawable resource id instead, and
	 * either call replaces the previous icon.
	 */
	public void setIcon(Bitmap bm){
		mIcon.setImageBitmap(bm);
	}
	public void setIcon(int res){
		mIcon.setImageResource(res);
	}
	/**
	 * The name has no text until this is called.
	 */
	public void setName(String text){
		mName.setText(text);
	}
}
