/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.bitmap;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * Told when an image that was not in memory has loaded (onSuccess, then onResponse) or failed.
 */
public abstract class BitmapLoadedCallback implements ImageListener {

	public BitmapLoadedCallback(BitmapLoader loader, String url, String cacheKey, Object unused) {
	}

	public abstract void onResponse(BitmapContainer bitmapContainer);

	public void onSuccess(Bitmap bitmap) {
	}

	public void onFailure(Throwable e) {
	}

	@Override
	public void onResponse(ImageContainer container, boolean isImmediate) {
		// An immediate answer comes back as the container that get() returns.
		if (isImmediate) {
			return;
		}
		onSuccess(container.getBitmap());
		onResponse(new BitmapContainer(container));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onFailure(error);
	}
}
