/*
 * Bitmap helpers for the locker. The system wallpaper is loaded once, cached in a static field and
 * wrapped in a CenteredBitmapDrawable with the caller's alpha. An image file can be decoded with a
 * sample size fitted to a 169 x 286 area. drawBadge paints a red count badge in the top-right
 * corner of an icon, drawing through one static Canvas that each call points at its own bitmap
 * with setBitmap.
 */
package com.kk.locker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.kk.locker.R;

import java.lang.reflect.Method;

public class BitmapUtil {

	/**
	 * Shared by every drawBadge call; setBitmap retargets it to the icon being painted.
	 */
	private static final Canvas canvas = new Canvas();
	
	/**
	 * Passed through a dip conversion to get the badge's padding unit.
	 */
	private static float scale = 1.0f;
	/**
	 * Circle radius as a multiple of the text height in the badge for counts up to 99.
	 */
	private static float radiusScale = 1.2f;
	/**
	 * Set after the first successful load; later calls reuse its bitmap without asking the system
	 * again, so a changed wallpaper isn't seen while this class stays loaded.
	 */
	private static Drawable wallpaperDrawable = null;
	
	
	@SuppressWarnings("unchecked")
	public static Drawable getWallpaperDrawable(Context c, int alpha) {
			// Each call wraps the cached bitmap in a new drawable carrying the alpha requested for
			// that call.
			if (wallpaperDrawable != null) {
				return new CenteredBitmapDrawable(
						((BitmapDrawable) wallpaperDrawable).getBitmap(), alpha);
			}
			Drawable wallpaper = null;
			// WallpaperManager is reached by reflection, getInstance(Context) then getDrawable();
			// any exception along the way falls to the empty catch and the method returns null.
			try {
				// 尝试使用标准API
				Class wallpaperManager = Class
						.forName("android.app.WallpaperManager");
				if (wallpaperManager != null) {
					Method m = wallpaperManager.getDeclaredMethod("getInstance",
							new Class[] { Context.class });
					if (m != null) {
						Object wm = m.invoke(wallpaperManager,
								new Object[] { c });
						if (wm != null) {
							Method gd = wm.getClass().getMethod("getDrawable",
									null);
							if (gd != null) {
								wallpaper = (Drawable) gd.invoke(wm, null);
							}
						}
					}
				}
				// Falls back to Context.getWallpaper when the reflective path gives no drawable.
				if (wallpaper == null) {
					wallpaper = c.getWallpaper();
				}

				if (wallpaper != null) {
					wallpaperDrawable = wallpaper;
					return new CenteredBitmapDrawable(
							((BitmapDrawable) wallpaper).getBitmap(), alpha);
				}
			} catch (Exception ex) {
			}
		
		// Reached when no wallpaper was found or any step threw.
		return null;
	}
    /**
     * Decodes the file with a sample size fitted to a 169 x 286 area.
     * @param filePath Image file to resample.
     */
    public static Bitmap decodeScaledBitmap(String filePath, int targetW, int targetH) {
        Bitmap bm = null;
        // Get the dimensions of the bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image's dimensions into options without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // For a file that can't be read the bounds come back as -1, both factors round to 0, the
        // sample size clamps to 1 and the second decode returns null.
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int scaleFactor = 1;

        // Each factor is rounded to the nearest integer: a 1080 x 1920 image gives 1080 / 169 =
        // 6.39, rounded to 6, and 1920 / 286 = 6.71, rounded to 7, so the sample size is 7, which
        // the decoder may further round down to a power of two.
        int widthFactor = (int) (outWidth / 169.0 + 0.5);
        int heightFactor = (int) (outHeight / 286.0 + 0.5);

        // Choose the largest factor
        scaleFactor = heightFactor > widthFactor ? heightFactor : widthFactor;

        // The sample size is at least 1
        scaleFactor = scaleFactor>1 ? scaleFactor : 1;

        // Decode the image file into a Bitmap
        options.inJustDecodeBounds = false;

        // Decode failures, including OutOfMemoryError, are swallowed and leave bm null for the
        // caller.
        try {
           options.inSampleSize = scaleFactor;
           bm = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e){
        } catch (Exception e) {
        }

        return bm;
    }

    /**
     * Sums each glyph's width rounded up, so the result is never below the real text width; null
     * or empty text measures 0.
     */
    private static int measureText(Paint p, String display) {
        int width = 0;
        if (display != null && display.length() > 0) {
	        int len = display.length();
	        float[] widths = new float[len];
	        p.getTextWidths(display, widths);
	        for (int j = 0; j < len; j++) {
	            width += (int) Math.ceil(widths[j]);
	        }
        }
        return width;
    }
    
    /**
     * Converts scaled pixels to whole pixels using the display density and the user's font scale.
     */
    private static int spToPx(float sp, DisplayMetrics displayMetrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics));
    }

    /**
     * Create the number badge.
     * @param context Context for the resources.
     * @param original Source of the icon.
     * @param count Current 'missed' items.
     * @return The icon with the badge drawn, or the original if count is 0 or the icon is null.
     */
	public static Bitmap drawBadge(Context context, Bitmap original,
			int count) {
		if (count != 0) {
			if (null != original) {
				// An immutable bitmap can't back a Canvas, so a mutable ARGB_8888 copy is drawn on
				// and returned, leaving the caller's bitmap unchanged.
				if (!original.isMutable()) {
					original = original.copy(Bitmap.Config.ARGB_8888, true);
				}

				int width = original.getWidth();
				Canvas c = canvas;
				Paint p = new Paint();
				c.setBitmap(original);

				final DisplayMetrics metrics = context.getResources()
						.getDisplayMetrics();
				final int textSize = spToPx(context.getResources().getInteger(R.integer.badge_text_size), metrics);
				final int smallTextSize = spToPx(context.getResources().getInteger(R.integer.badge_small_text_size), metrics);
				// The padding unit is badge_padding times half the rounded pixel size of scale dp:
				// with scale 1 at density 2.0 that is 2 px / 2 = 1 px per unit.
				final float padding = (float) (context.getResources().getInteger(R.integer.badge_padding) * (Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale, metrics)) / 2.0));

				p.setColor(0xffff0000);
				p.setAntiAlias(true);

				Paint text = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
				text.setColor(0xffffffff);
				text.setTextSize(textSize);
				text.setTypeface(Typeface.DEFAULT_BOLD);
				text.setAntiAlias(true);

				// Counts over 99 get a rectangle with the smaller text; counts over 999 are
				// capped, so 1500 shows as 999+.
				boolean isBiggerThan99 = count > 99;
				String addString = "";
				int displayNum = count ;
				if (count > 999) {
					displayNum = 999;
					addString = "+";
				}
				float measureWidth;
				
				if (isBiggerThan99) {
					// draw rect with the smaller text size
					
					text.setTextSize(smallTextSize);
					measureWidth = measureText(text,
							String.valueOf(displayNum) + addString);
					Paint.FontMetrics fontMetrics = text.getFontMetrics();
					float fontHeight = fontMetrics.ascent;
					// ascent is negative, so the absolute value of ascent plus descent is the
					// ascent height minus the descent height.
					int textHeight = (int) Math.abs(fontHeight
							+ fontMetrics.descent);
					
					Rect rect = new Rect();
					// The rectangle is 7 padding units wider than the text and 7 units taller than
					// the text height, and ends one unit in from the right edge.
					rect.left = (int) (width - measureWidth - 7 * padding);
					rect.top = (int) padding;
					rect.right = (int) (width - padding);
					rect.bottom = (int) (textHeight + 7 * padding);
					
					c.drawRect(rect, p);
				
					// The text starts 3 units right of the rectangle's left edge and ends 3 units
					// left of its right edge, so it is centred horizontally.
					c.drawText(
							String.valueOf(displayNum) + addString,
							width - measureWidth - 4 * padding, textHeight + 5
									* padding, text);

					// outter border
					text.setStyle(Paint.Style.STROKE);
					
					
					// Reusing the white text paint as a stroke draws a border 2 units wide around
					// the same rectangle, after the fill and text so it lies on top.
					text.setStrokeWidth(2*padding);
					
					
					c.drawRect(rect, text);
					
					
				} else {
					//draw circle
					
					measureWidth = measureText(text, String.valueOf(displayNum)
							+ addString);
					Paint.FontMetrics fontMetrics = text.getFontMetrics();
					float fontHeight = fontMetrics.ascent;
					int textHeight = (int) Math.abs(fontHeight
							+ fontMetrics.descent);
					// calculate text size first, then radius.
					float radius =  textHeight * (radiusScale);
					
					c.drawCircle(width - radius, radius,
							radius - padding, p );
					
					// x puts the text's midpoint on the circle's centre, and a baseline half the
					// text height below the centre centres it vertically.
					c.drawText(
							String.valueOf(displayNum) + addString,
							(float) (width - (measureWidth) / 2.0 - radius),
							(float) (textHeight / 2.0 + radius), text);
				}
			}
		}
		// Either the untouched input, for a zero count or null icon, or the bitmap drawn on, which
		// may be a new copy.
		return original;
	}
	
	
	
}
