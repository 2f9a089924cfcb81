package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35 lacks; without it
 * WallpaperManager cannot load in the host. Test classpath only.
 */
public final class WallpaperDescription {
}
