// Test stand-in: Robolectric's WallpaperManager shadow keeps what setBitmap() got but has no
// getDrawable(), whose real one asks the absent wallpaper service; this one returns the bitmap.
package com.dalrevio.wallpapermodder;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerWithDrawable extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        Bitmap b = getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Gives null when no system bitmap was set, whereas Android falls back to its built-in
        // default wallpaper.
        return b == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
    }
}
