/*
 * Draws the wallpaper into a bitmap one eighth its size in each dimension, blurs that bitmap's
 * packed ARGB pixels and, when asked, darkens it with half-transparent black before setting it as
 * the layout's background. applyBlur only forwards to setBlurredWallpaperBackground. blur copies
 * the pixels into an int array and runs boxBlur twice in each direction, ping-ponging between that
 * array and a scratch array, then writes the result back into the same bitmap.
 */
package com.kk.locker.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Sets a blurred copy of the wallpaper as a view's background. The blur is done in plain Java
 * (a box blur on a scaled-down copy), so it needs no RenderScript support.
 */
public class RenderScriptUtils {

    /** The wallpaper is shrunk by this factor before the blur. */
    private static final int SCALE = 8;
    /**
     * Half the averaging window: each output pixel is the mean of up to 2 * 3 + 1 = 7 pixels along
     * its row or column, fewer near an edge.
     */
    private static final int RADIUS = 3;

    public static void setBlurredWallpaperBackground(Context context, FrameLayout layout, boolean dim) {
        Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
        // Without a wallpaper drawable the layout's background is left as it was.
        if (wallpaper == null) {
            return;
        }
        // A drawable that reports no size (0 or less) is drawn at the screen size instead.
        int width = wallpaper.getIntrinsicWidth() > 0 ? wallpaper.getIntrinsicWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        int height = wallpaper.getIntrinsicHeight() > 0 ? wallpaper.getIntrinsicHeight()
                : context.getResources().getDisplayMetrics().heightPixels;
        // Example: 1080 x 1920 gives a 135 x 240 bitmap; Math.max keeps each side at least 1
        // pixel, because Bitmap.createBitmap rejects a zero side.
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scales by small / full size (135 / 1080 = 0.125 in the example), so the wallpaper drawn
        // at its full bounds fills exactly the small bitmap.
        canvas.scale(small.getWidth() / (float) width, small.getHeight() / (float) height);
        wallpaper.setBounds(0, 0, width, height);
        wallpaper.draw(canvas);
        blur(small, RADIUS);
        if (dim) {
            // Alpha 0x80 over the default source-over mode lays half-opaque black on top of the
            // blurred pixels.
            new Canvas(small).drawColor(0x80000000);
        }
        layout.setBackground(new BitmapDrawable(context.getResources(), small));
    }

    public static void applyBlur(Context context, FrameLayout layout, boolean dim) {
        setBlurredWallpaperBackground(context, layout, dim);
    }

    /** Two passes of a box blur, horizontal then vertical, on each colour channel. */
    static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Horizontal goes pixels into temp and vertical goes temp back into pixels, so each round
        // ends in pixels; two rounds of a box blur give a smoother, closer-to-Gaussian falloff
        // than one.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the line and n counts only the pixels actually summed:
                // at i = 0 with radius 3, k runs 0..3 and n is 4.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps the alpha byte from spreading the sign bit into the
                    // sum.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // A horizontal line is a row (index line * w + i), a vertical line is the column
                // at x = line (index i * w + line).
                int index = horizontal ? line * w + i : i * w + line;
                // Each mean of 0-255 values stays within 0-255, so shifting it back into its byte
                // cannot spill into the next channel.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
