/*
 * Reads the sizing and colour settings once, at construction: the display density, the handle
 * colour resource, and the stored handle location and text colour from default shared preferences.
 * Only getPanelWidth reads the display again, on each call, so its result follows rotation.
 * Callers use density to turn dp values into pixels and textColor to tint the handle.
 */
package com.kk.locker.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.kk.locker.R;

public class PanelConfiguration {
	public float handleRatio;
	public int handleLocation;
	public boolean handleVisible;
	public float density;
	public int handleColor;
	public int textColor;
	private WindowManager windowManager;
	public final String locationKey = "drag_handle_location_new";

	public PanelConfiguration(Context context) {
		handleRatio  = 0.5f;
		handleLocation = 0;
		handleVisible = true;
		density = context.getResources().getDisplayMetrics().density;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		this.handleColor = context.getResources().getColor(R.color.switch_handle);	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		handleLocation = preferences.getInt(locationKey, 0);
		// Opaque white (0xFFFFFFFF) is the default, and PanelGestureView treats it as no tint.
		textColor = preferences.getInt("pre_textcolor", 0xFFFFFFFF);
		handleRatio = 0.5f;
		handleVisible = true;
	}

	private int screenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	private int screenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	
	//Panel's width: full screen width in portrait; in landscape 66% of the width, but not less than the height.
	public final int getPanelWidth() {

		// Examples: 1920x1080 gives max(1267, 1080) = 1267; 1280x1024 gives max(844, 1024) = 1024;
		// portrait 1080x1920 gives 1080.
		return screenWidth() > screenHeight() ?
				Math.max((int) (screenWidth() * 0.66f), screenHeight()) :
				screenWidth();	
	}
}
