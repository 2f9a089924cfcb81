/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.bitmap;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

/**
 * One image load: its bitmap once there, its url, and a way to cancel it.
 */
public class BitmapContainer {

	private final ImageContainer mContainer;

	BitmapContainer(ImageContainer container) {
		mContainer = container;
	}

	public Bitmap getBitmap() {
		return mContainer.getBitmap();
	}

	public String getRequestUrl() {
		return mContainer.getRequestUrl();
	}

	public void cancelRequest() {
		mContainer.cancelRequest();
	}
}
