package com.kk.locker;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Performs a long click on the view when a press lasts the system's long-press time.
 */
public class CheckLongPressHelper {
	private final View view;
	private final Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (view.getParent() != null && view.hasWindowFocus()) {
				view.performLongClick();
			}
		}
	};

	public CheckLongPressHelper(View view) {
		this.view = view;
	}

	public void checkForLongPress(MotionEvent event) {
		view.removeCallbacks(longPressRunnable);
		view.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
	}

	public void cancelLongPress() {
		view.removeCallbacks(longPressRunnable);
	}
}
