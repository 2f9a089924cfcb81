package com.quavenor.lockscreen;

import android.app.WallpaperManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The host's wallpaper service has no built-in wallpaper, so getFastDrawable gives null where a
 * phone gives its default wallpaper; this shadow gives a plain one.
 */
@Implements(WallpaperManager.class)
public class WallpaperWithDefault extends ShadowWallpaperManager {

	@Implementation
	protected Drawable getFastDrawable() {
		// Any non-null drawable will do; a ColorDrawable has no intrinsic size, so it reports -1.
		return new ColorDrawable(0xFF336699);
	}
}
