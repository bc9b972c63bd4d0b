/*
 * Owns the floating windows of the quick-switch feature: a small handle window at the bottom
 * centre and, while the panel is open, a full-screen backdrop passed through
 * RenderScriptUtils.applyBlur plus an overlay window holding the SwitchPanel. openPanel adds both
 * panel windows and fades the panel in. closePanel fades it out, and PanelDismissTask removes the
 * windows 200 ms later. The touch, key and task classes read and write this object's
 * package-private fields directly.
 */
package com.kk.locker.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.kk.locker.R;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.RenderScriptUtils;

public class PanelGestureView {
	private final String tag = "SwitchGestureView";
	private final boolean enabled = false;
	Context context;
	private SwitchPanel switchPanel;
	FrameLayout overlay;
	WindowManager windowManager;
	/**
	 * Set at the end of openPanel and cleared first in closePanel. The Back key, outside touches
	 * and the dismiss task all test it.
	 */
	boolean opened;
	/**
	 * Raw pixels of horizontal handle travel that a swipe must exceed. The value is not scaled by
	 * density.
	 */
	int swipeThreshold = 50;
	float[] startX = new float[2];
	PanelConfiguration configuration;
	boolean handleHidden = true;
	boolean swipeTriggered = false;
	Handler handler;
	private FrameLayout handleView;
	ImageView handleImage;
	/**
	 * A handle drag can become a swipe only while this is true. It is set by a release on a
	 * visible handle, or by any move when auto-hide is off.
	 */
	boolean handleActive = false;
	boolean autoHideHandle = false;
	private boolean hideHandle = false;
	FrameLayout backdrop;
	private boolean attached;
	Runnable autoHideRunnable = new HandleHideTask(this);
	private int panelHeight;
	private PopupMenu menu;
	LinearInterpolator interpolator = new LinearInterpolator();

	public PanelGestureView(Context context) {
		this.context = context;
		windowManager = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));
		configuration = new PanelConfiguration(context);
		handler = new Handler();
		handleView = ((FrameLayout) ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.panel_handle, null, false));
		handleImage = ((ImageView) this.handleView.findViewById(R.id.switch_handle_image));
		if (configuration.textColor != 0xFFFFFFFF) {
			handleImage.setColorFilter(configuration.textColor,
					PorterDuff.Mode.SRC_IN);
		}
		// Read here and again on every fresh attachHandle, so a change in settings applies from
		// the next attach.
		autoHideHandle = Boolean.valueOf(PreferencesUtil.getPreference(
				this.context, SQLiteStore.columns, "preferences_key = ? ", new String[] { "auto_hide_handle" }, null));
		hideHandle = Boolean.valueOf(PreferencesUtil.getPreference(this.context, SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_hide_panel_handle" }, null));
		handleView.setOnTouchListener(new HandleTouchListener(this));
		// 350 dp in pixels; for example, density 3.0 gives 1050 px of overlay height.
		panelHeight = ((int) (configuration.density * 350.0F));
		switchPanel = new SwitchPanel(this.context);
		switchPanel.setOnTouchListener(new BlockingTouchListener(this));
	}

	/**
	 * Hide-handle removes the image drawable, so the window stays but shows nothing. Auto-hide
	 * only makes the image GONE, so a drag can scale it back in.
	 */
	public final synchronized void attachHandle() {
		if (!attached) {
			autoHideHandle = Boolean.valueOf(PreferencesUtil.getPreference(
					context, SQLiteStore.columns, "preferences_key = ? ", new String[] { "auto_hide_handle" }, null));
			hideHandle = Boolean.valueOf(PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_hide_panel_handle" }, null));
			if (hideHandle) {
				handleImage.setImageDrawable(null);
			} else if (autoHideHandle) {
				handleImage.setVisibility(View.GONE);
			}
			// A 300x60 px system-alert window that never takes focus and passes touches outside it
			// to the windows beneath.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(300, 60, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			windowManager.addView(handleView, params);
			attached = true;
		}
	}

	/**
	 * attached is cleared even when removal throws, so a later attachHandle re-adds the window.
	 */
	public final synchronized void detachHandle() {
		try {
			windowManager.removeView(handleView);
		} catch (Exception e) {
			Log.e("lhj", "mWindowManager.removeView(mView):" + e);
		}
		attached = false;
	}

	// create and initialize Panel view.
	private synchronized void setupOverlay() {
		// openPanel calls this only while overlay is null, so the switch panel is added to a
		// container once and the overlay is reused on later opens.
		if (overlay == null) {
			overlay = new BackKeyFrameLayout(this, context);
		}

		overlay.addView(switchPanel);
		overlay.setOnTouchListener(new OutsideTouchListener(this));
	}

	// open Panel
	public final synchronized void openPanel() {
		if (!opened) {
			if (backdrop == null) {
				backdrop = new FrameLayout(context);
			}

			if (overlay == null) {
				this.setupOverlay();
			} else {
				// Later opens reuse the existing panel, so only the toggle and slider states need
				// refreshing.
				switchPanel.refreshStates();
			}

			try {
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putBoolean("opne_the_switch_panel", true)
						.commit();
				RenderScriptUtils.applyBlur(context, backdrop, false);
				windowManager.addView(backdrop, createBackdropParams());
				windowManager.addView(overlay, this.createOverlayParams());
			} catch (Exception e) {
				// Only the overlay is re-added here, after removing it if it is still attached; the
				// backdrop is not retried.
				if (overlay.getParent() != null) {
					windowManager.removeView(overlay);
				}
				windowManager.addView(overlay, this.createOverlayParams());
			}

			AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
			fadeIn.setDuration(200L);
			switchPanel.startAnimation(fadeIn);
			opened = true;
			// The handle is hidden while the panel shows; closePanel brings it back unless
			// auto-hide is on.
			handleImage.setVisibility(View.GONE);

			refreshLayouts();
		}
	}

	
	//refresh Panel's layout params
	private synchronized void refreshLayouts() {
		// Makes the overlay focusable in touch mode and reapplies both window layouts, so the
		// overlay width is recomputed for the current screen. Failures are ignored.
		overlay.setFocusableInTouchMode(true);
		opened = true;
		try {
			if (opened) {
				windowManager.updateViewLayout(backdrop, createBackdropParams());
				windowManager.updateViewLayout(overlay, this.createOverlayParams());
			}
		} catch (Exception e) {
			
		}

	}

	private synchronized void animateOut() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setDuration(200L);
		switchPanel.startAnimation(fadeOut);
		// The windows stay attached through the 200 ms fade. The task runs on the calling thread's
		// looper, because new Handler() binds to it.
		new Handler().postDelayed(new PanelDismissTask(this), 200L);
	}

	//close Panel
	public final synchronized void closePanel() {
		// opened is cleared before the fade, so a second close, Back, an outside touch or a reopen
		// during the fade all see the panel as closed.
		if (opened) {
			opened = false;
			if (menu != null) {
				menu.dismiss();
			}

			if (autoHideHandle) {
			} else {
				handleImage.setVisibility(View.VISIBLE);
			}

			animateOut();
		}
	}

	
	//Panel's params
	private WindowManager.LayoutParams createOverlayParams() {
		// Anchored to the bottom, with width from getPanelWidth and height 350 dp. Flags 0 leave
		// the window focusable, so it can receive the Back key.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				configuration.getPanelWidth(), panelHeight, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 0, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		return params;
	}

	private static WindowManager.LayoutParams createBackdropParams() {
		// A full-screen phone-type window. The overlay's system-error type ranks higher, so the
		// panel sits above it.
		return new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, 0, PixelFormat.TRANSLUCENT);
	}

	/**
	 * The panel's end, when its service stops: see SwitchPanel.release.
	 */
	final void release() {
		switchPanel.release();
	}

	public final boolean isPanelOpen() {
		return opened;
	}
}
