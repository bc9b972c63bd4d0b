package com.kk.locker.panel;

import android.view.MotionEvent;
import android.view.View;

import com.kk.locker.theme.WeatherTouchListener;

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
		return WeatherTouchListener.dimWhilePressed(view, event);
	}
}
