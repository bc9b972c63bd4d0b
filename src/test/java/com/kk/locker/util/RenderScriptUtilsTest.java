/*
 * Checks the blurred lock screen background: with no wallpaper the layout keeps its background,
 * and with a two-colour wallpaper applyBlur sets a small bitmap whose edges keep the pure colours
 * while its middle mixes them.
 */
package com.kk.locker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives Canvas drawing and getPixel real pixel data, which the colour checks
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderScriptUtilsTest {

    /** The background is a blurred copy of the wallpaper: red and blue halves mix at the seam. */
    @Test
    public void backgroundIsABlurredCopyOfTheWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout layout = new FrameLayout(context);
        // No wallpaper: the background stays as it was.
        RenderScriptUtils.setBlurredWallpaperBackground(context, layout, false);
        assertNull(layout.getBackground());

        // A 160 by 320 wallpaper, red with a blue right half from x = 80, so the seam falls at the
        // centre.
        Bitmap wallpaper = Bitmap.createBitmap(160, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaper);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(80, 0, 160, 320, blue);
        WallpaperManager.getInstance(context).setBitmap(wallpaper);
        try {
            RenderScriptUtils.applyBlur(context, layout, false);
            Bitmap background = ((BitmapDrawable) layout.getBackground()).getBitmap();
            // 20 is one eighth of the 160 pixel wallpaper width, which puts the seam near x = 10.
            assertEquals(20, background.getWidth());
            int y = background.getHeight() / 2;
            assertEquals(Color.RED, background.getPixel(0, y));
            assertEquals(Color.BLUE, background.getPixel(19, y));
            int seam = background.getPixel(10, y);
            assertTrue(Color.red(seam) > 0 && Color.blue(seam) > 0);
        } finally {
            // The shadow keeps the wallpaper in a static field, so clearing it keeps later tests
            // from seeing this one.
            WallpaperManager.getInstance(context).setBitmap(null);
        }
    }
}
