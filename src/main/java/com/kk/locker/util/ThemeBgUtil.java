/*
 * Loads the system wallpaper the same way BitmapUtil does, by reflective WallpaperManager lookup
 * then Context.getWallpaper, caches it in its own static field and wraps it in a
 * SafeCenteredBitmapDrawable.
 */
package com.kk.locker.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

public class ThemeBgUtil {
	private static Drawable wallpaperDrawable = null;
	
	
	@SuppressWarnings("unchecked")
	public static Drawable getThemeBackground(Context c, int alpha) {
			if (wallpaperDrawable != null) {
				// The alpha argument isn't used; every returned drawable, cached or new, draws at
				// alpha 250.
				return new SafeCenteredBitmapDrawable(
						((BitmapDrawable) wallpaperDrawable).getBitmap(), 250);
			}
			Drawable wallpaper = null;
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
				// Falls back to Context.getWallpaper when reflection yields no drawable.
				if (wallpaper == null) {
					wallpaper = c.getWallpaper();
				}

				if (wallpaper != null) {
					wallpaperDrawable = wallpaper;
					return new SafeCenteredBitmapDrawable(
							((BitmapDrawable) wallpaper).getBitmap(), 250);
				}
			} catch (Exception ex) {
			}
		
		// null when no wallpaper is found or any step throws.
		return null;
	}
}
