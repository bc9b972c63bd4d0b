/*
 * Describes one shortcut entry and turns it into an icon; an entry is either an installed app or a
 * built-in action named by a fixed package name. It is Serializable so it can travel as an intent
 * extra between the chooser and the ring editor, and Comparable so entries order by title.
 * loadIcon maps the names LOCK, SEARCH, CAMERA and NULL to bundled icons and asks the
 * PackageManager for any other name. App icons are then rescaled by scaleIcon to a set share of
 * the layerbg background size.
 */
package com.kk.locker.config.TriggerManger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.kk.locker.R;

import java.io.Serializable;

/**
 * Base info of a shortcut
 */
public class ShortcutInfo implements Serializable, Comparable {

    public static final int TYPE_NULL = 0;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_CAMERA = 3;
    public static final int TYPE_APP = 4;
    public static final int TYPE_UNKNOW = 5;
    /**
     * Overwritten from the value_icon_percentage_shortcut resource on every scaleIcon call; 0.7
     * holds only until the first call.
     */
    private static float iconScale = 0.7f;

    public int type;

    public String title;
    public String packageName;

    public String target;

    /**
     * Marks the entry chosen in the chooser list; AppListAdapter checks the row's radio button
     * from it.
     */
    public boolean selected;

    @Override
    public int compareTo(Object another) {
        ShortcutInfo info = (ShortcutInfo) another;
        // Plain String.compareTo, so the ordering is case-sensitive.
        return title.compareTo(info.title);
    }

    public ShortcutInfo(int type, String pname, String clsName, String label) {
        this.type = type;
        this.packageName = pname;
        this.target = clsName;
        this.title = label;
    }

    public final Drawable loadIcon(Context context) {
        Drawable drawable = null;
        if (context != null) {
            try {
                // The type is not consulted here. An entry named UNKNOW or any uninstalled package
                // goes to the PackageManager, and its lookup failure is caught so the method
                // returns null.
                if (packageName.equals("LOCK")) {
                    drawable = context.getResources().getDrawable(R.drawable.shortcut_icon_lock);
                } else if (packageName.equals("SEARCH")) {
                    drawable = context.getResources().getDrawable(R.drawable.shortcut_icon_search);
                } else if (packageName.equals("CAMERA")) {
                    drawable = context.getResources().getDrawable(R.drawable.shortcut_icon_camera);
                } else if (packageName.equals("NULL")) {
                    drawable = context.getResources().getDrawable(R.drawable.shortcut_icon_null);
                } else {
                    drawable = context.getPackageManager()
                            .getApplicationIcon(this.packageName);
                    drawable = scaleIcon(context, drawable);
                }
            } catch (Exception e) {
                // Any failure, including a null packageName, is printed and null is returned.
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Scale application icon.
     */
    @SuppressWarnings("deprecation")
    private static Drawable scaleIcon(Context context, Drawable icon) {
        try {
            Drawable background = context.getResources().getDrawable(R.drawable.layerbg);
            int bWidth = background.getIntrinsicWidth();
            int bHeight = background.getIntrinsicHeight();

            //Read the percentage of the icon relative to the background.
            iconScale = (float) context.getResources()
                    .getInteger(R.integer.value_icon_percentage_shortcut) / 100.0f;
            // For example, a 100 x 100 background and a percentage of 70 give a 70 x 70 target
            // size.
            float targetWidth = bWidth * iconScale;
            float targetHeight = bHeight * iconScale;

            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();

            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();

            // Opaque icons use RGB_565, which has no alpha channel and half the bytes per pixel of
            // ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(w, h,
                    icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);

            Matrix matrix = new Matrix();
            // Separate x and y factors stretch the icon to the target box exactly; for example, a
            // 144 x 144 icon going to 70 x 70 scales by about 0.486 on each axis.
            float sx = targetWidth / sourceWidth;
            float sy = targetHeight / sourceHeight;
            matrix.postScale(sx, sy);
            Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix,
                    true);
            icon = new BitmapDrawable(newBm);
        } catch (Exception e) {
            // If any step fails, such as an icon without an intrinsic size, the unscaled icon is
            // returned.
            e.printStackTrace();
        }
        return icon;
    }

}
