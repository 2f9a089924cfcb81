/*
 * A SeekBar restyled as a slide control. The constructor sets padding scaled by LSApp.xScale and a
 * background image. It swaps the progress track for a transparent drawable, so only the thumb
 * shows. It then installs a thumb bitmap built by getThumbBitmap. Building that thumb also stores
 * its pixel width in the static thumbWidth, so the field holds the value from the most recently
 * constructed instance.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.other.Constants;

public class SliderBar extends SeekBar {

	/**
	 * Starts at 100 and is overwritten by each constructor call; being static, it is shared by
	 * every SliderBar.
	 */
	public static int thumbWidth = 100;
	private final String TAG = getClass().getSimpleName();
	
	public SliderBar(Context context) {
		super(context);
		// Left and right padding are 51 and 52 units, and top and bottom are 5, each multiplied by
		// LSApp.xScale and truncated to int; at xScale 1.5 the left padding is 76.
		setPadding((int) (51 * LSApp.xScale), (int) (5 * LSApp.xScale), (int) (52 * LSApp.xScale),
				(int) (5 * LSApp.xScale)); 
		
		//设置seekbar的背景
		setBackgroundResource(R.drawable.lockscreen_need_name );
		
		//设置滚动条，使用透明图片
		setProgressDrawable(getResources().getDrawable(R.drawable.transparent));
		// 设置滑动的图片
		BitmapDrawable bitmapDrawable = getThumbBitmap(getContext());
		this.setThumb(bitmapDrawable);
	}

	/**
	 * 拖动块图标
	 */
	private BitmapDrawable getThumbBitmap(Context context) {
		
		// The target width is thumb_bitmapdrawable_height times xScale and the height is 0.8 of
		// that, both truncated; at xScale 1.0 this gives 94 by 75, since 75.2 truncates to 75.
		Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.button);
		//设置thumb图的大小
		Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, (int) (Constants.thumb_bitmapdrawable_height * LSApp.xScale), (int) (Constants.thumb_bitmapdrawable_height * LSApp.xScale * 0.8), true);
		
		// Records the scaled width, 94 at xScale 1.0, in the shared static field.
		thumbWidth = bitmap.getWidth();

		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
