package com.kk.locker.util;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host fix, named in robolectric.properties: Robolectric 4.18.1's own WallpaperManager shadow
 * refers to android.app.wallpaper.WallpaperDescription, which SDK 35 does not have, so the class
 * WallpaperManager could not even load in a test. This shadow takes its place. It keeps the one
 * wallpaper set with setBitmap (null clears it); with none set, getDrawable gives null.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    private static Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected Drawable getDrawable() {
        if (wallpaper == null) {
            return null;
        }
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
