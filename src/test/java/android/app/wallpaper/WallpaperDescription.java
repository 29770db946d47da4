package android.app.wallpaper;

/**
 * Test host fix, never created: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its methods, and SDK 35 lacks it, so WallpaperManager would not load under SDK 35.
 */
public final class WallpaperDescription {
}
