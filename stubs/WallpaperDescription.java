// Test stub of an API-36 class that Robolectric's WallpaperManager shadow names and android-all
// 15 lacks: without it, WallpaperManager fails with NoClassDefFoundError.
package android.app.wallpaper;

/**
 * Has no members, unlike Android's class.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {}
}
