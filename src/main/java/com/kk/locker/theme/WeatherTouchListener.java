package com.kk.locker.theme;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a weather control: the view dims while pressed. It returns false, so the
 * view's click listener still gets the tap. The other press-feedback listeners use the same rule.
 */
public final class WeatherTouchListener implements View.OnTouchListener {
	final KeyguardWeatherModeView weatherView;

	WeatherTouchListener(KeyguardWeatherModeView weatherView) {
		this.weatherView = weatherView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return dimWhilePressed(v, event);
	}

	public static boolean dimWhilePressed(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1.0f);
			break;
		}
		return false;
	}
}
