package com.kk.locker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.FileUtils;
import com.kk.locker.util.ThemeBgUtil;

import java.io.File;

/**
 * The lock window's root view; the host view is inflated into it. Its background is the wallpaper
 * chosen in the common settings: none with live wallpaper support (the window shows the
 * wallpaper), the system wallpaper, the cropped gallery picture or the app's default wallpaper.
 */
class KeyguardContainerView extends FrameLayout {
	final KeyguardViewManager manager;

	KeyguardContainerView(KeyguardViewManager manager, Context context) {
		super(context);
		this.manager = manager;
		if (!LockerActivity.liveWallpaperSupport) {
			setBackground(getWallpaper(context));
		}
	}

	private static Drawable getWallpaper(Context context) {
		if (LockerActivity.systemWallpaper) {
			return ThemeBgUtil.getThemeBackground(context, 255);
		}
		if (context.getSharedPreferences("sp_wallpapers_shared_preferences_name", Context.MODE_MULTI_PROCESS)
				.getInt("key_wallpaper_action", 0) == 2) {
			return Drawable.createFromPath(new File(FileUtils.getWallpapersDir(), "temp.png").getPath());
		}
		return context.getResources().getDrawable(R.drawable.default_wallpaper);
	}
}
