package com.kk.locker.panel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the panel's buttons: dims a button while it is held. It never consumes the
 * touch, so the button's click still reaches SwitchPanel.onClick.
 */
final class ButtonTouchListener implements View.OnTouchListener {
	final SwitchPanel panel;

	ButtonTouchListener(SwitchPanel switchPanel) {
		this.panel = switchPanel;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.5F);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.setAlpha(1.0F);
			break;
		default:
			break;
		}
		return false;
	}
}
