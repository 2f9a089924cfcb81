/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Loads images through a request queue and keeps the recent ones in memory.
 */
public class BitmapLoader {

	private final ImageLoader mImageLoader;

	public BitmapLoader(RequestQueue queue) {
		final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		mImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return memory.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				memory.put(url, bitmap);
			}
		});
	}

	public BitmapContainer get(String url, Object unused, BitmapLoadedCallback callback) {
		return new BitmapContainer(mImageLoader.get(url, callback));
	}
}
