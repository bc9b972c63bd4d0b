package com.kk.locker.theme.htc;

import android.view.MotionEvent;
import android.view.View;

import com.kk.locker.theme.WeatherTouchListener;

/**
 * Press feedback for the refresh icon: it dims while pressed. It returns false, so the click
 * listener still gets the tap.
 */
final class RefreshTouchListener implements View.OnTouchListener {
    final KeyguardHTCModeView modeView;

    RefreshTouchListener(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return WeatherTouchListener.dimWhilePressed(v, event);
    }
}
