/*
 * Test-side stand-in for an Android 16 class. Robolectric 4.18.1's WallpaperManager shadow names
 * it, and the SDK 35 android-all lacks it, so WallpaperManager could not load without it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
