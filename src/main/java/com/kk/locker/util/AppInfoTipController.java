/*
 * Shows a tip layout in a system overlay window and removes it again. The constructor inflates the
 * tip into a TipBackKeyLayout, which calls hide on the back key, and attaches a TipTouchListener,
 * which calls hide on any touch, including touches outside the window. show and hide are
 * synchronized and keep the showing flag in step with the window, so repeated show calls add the
 * view only once.
 */
package com.kk.locker.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kk.locker.R;

/**
 * Shows and hides an app info tip in a system overlay window.
 */
public class AppInfoTipController {

	private final Resources resources;
	private Context context;
	private final int marginTop = 50;
	private final int marginSide = 15;
	private final int marginBottom = 25;
	private final int marginStart = 0;
	private FrameLayout tipView;
	private boolean showing;
	private WindowManager windowManager;

	public AppInfoTipController(final Context context) {
		this.context = context;
		resources = context.getResources();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		tipView = new TipBackKeyLayout(this, context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.apptip_layout, tipView);
		tipView.setOnTouchListener(touchListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener is already set when the
	 * constructor attaches it to the tip view.
	 */
	private View.OnTouchListener touchListener = new TipTouchListener(this);

	/** Shows the tip if it isn't already showing. */
	public final synchronized void show() {
		if (showing) {
			return;
		}
		if (tipView != null) {
			// TYPE_SYSTEM_ERROR places the tip above other windows, and FLAG_WATCH_OUTSIDE_TOUCH
			// together with FLAG_NOT_TOUCH_MODAL delivers taps outside the tip as ACTION_OUTSIDE,
			// which the touch listener turns into hide.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_DIM_BEHIND
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
			layoutParams.dimAmount = 0.6f;
            windowManager.addView(tipView, layoutParams);
		}
		showing = true;
	}

	/** Removes the tip from the window. */
	public final synchronized void hide() {
		// removeView throws if the view is not attached, as when both the back key and a touch
		// call hide; the exception is printed and showing is still reset to false.
		try {
			if (tipView != null) {
				windowManager.removeView(tipView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showing = false;
	}
}
