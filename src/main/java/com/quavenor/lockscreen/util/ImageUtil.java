/*
 * Bitmap helpers. getBitmapWithImagePath picks a sample size and then decodes through decode from
 * either the assets or a file. toRoundCorner masks a copy of a bitmap to a rounded rectangle.
 */
package com.quavenor.lockscreen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.other.Constants;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	private static final String TAG = "ImageUtil";

	/**
	 * Decodes an "lsimages/..." path from the assets and any other path from its file. A custom
	 * compression above 0 is the sample size; else the image is fitted to the screen, or to a
	 * third of its width for a thumbnail. Null when it can't be read.
	 */
	public static Bitmap getBitmapWithImagePath(Context context, String path, boolean isThumbnail) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A stored compression above 0 replaces the automatic sample size.
		int compression = PrefsUtil.getDefPrefs(context).getInt(Constants.PREF_USER_CUSTOM_COMPRESSION, 0);
		if (compression > 0) {
			opts.inSampleSize = compression;
		} else {
			// The first pass reads only the bounds into outWidth and outHeight, without allocating
			// pixels.
			opts.inJustDecodeBounds = true;
			decode(context, path, opts);
			opts.inJustDecodeBounds = false;
			int reqWidth = isThumbnail ? LSApp.screen_width / 3 : LSApp.screen_width;
			int reqHeight = isThumbnail ? LSApp.screen_height / 3 : LSApp.screen_height;
			// Uses the smaller of the two ratios so neither side drops below its target. Example:
			// a 1440x2560 image on a 720x1280 screen has thumbnail targets 240x426, ratios 6 and
			// 6, and sample size 6. The outer max keeps the size at least 1 when the image is
			// smaller than the target.
			opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / Math.max(1, reqWidth),
					opts.outHeight / Math.max(1, reqHeight)));
		}
		return decode(context, path, opts);
	}

	private static Bitmap decode(Context context, String path, BitmapFactory.Options opts) {
		// Paths that FileUtil does not report as assets go straight to decodeFile, which returns
		// null for a missing or undecodable file.
		if (!FileUtil.isAssetsFile(path)) {
			return BitmapFactory.decodeFile(path, opts);
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			LOG.zz(TAG, "decode e = " + e.getMessage(), "e");
			return null;
		} finally {
			// The stream is closed on every path, and a failing close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 lets the cut-off corners be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle drawn with the default opaque paint is the mask, with pixels used
		// as both corner radii. SRC_IN then keeps bitmap pixels only inside it.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
