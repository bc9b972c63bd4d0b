package com.kk.locker.theme.htc;

import android.view.MotionEvent;
import android.view.View;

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
