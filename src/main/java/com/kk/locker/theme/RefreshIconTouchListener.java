package com.kk.locker.theme;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the refresh icon: the view dims while pressed. It returns false, so the
 * view's click listener still gets the tap.
 */
final class RefreshIconTouchListener implements View.OnTouchListener {
	final KeyguardL_WeatherModeView weatherView;

	RefreshIconTouchListener(KeyguardL_WeatherModeView weatherView) {
		this.weatherView = weatherView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return WeatherTouchListener.dimWhilePressed(v, event);
	}
}
