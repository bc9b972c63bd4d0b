package com.kk.locker.wallpaper;

import android.graphics.Point;
import android.view.Display;

/**
 * Wallpaper helpers.
 */
public class Wallpaper {

    /**
     * The display's full size in pixels, e.g. 1080 x 1920.
     */
    public static Point getRealSize(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }
}
