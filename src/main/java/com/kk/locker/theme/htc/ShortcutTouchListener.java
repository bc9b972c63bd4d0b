/*
 * Stores raw screen coordinates from down and move events in fields shared with
 * KeyguardHTCModeView, and starts the shortcut on up only if no cancel came in between.
 */
package com.kk.locker.theme.htc;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the shortcut icons and the weather panel: a press that is lifted on the view plays
 * the shortcut's animation and then runs it (KeyguardHTCModeView.animateShortcut).
 */
final class ShortcutTouchListener implements View.OnTouchListener {
    final KeyguardHTCModeView modeView;

    ShortcutTouchListener(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            modeView.touchStartX = event.getRawX();
            modeView.touchStartY = event.getRawY();
            modeView.touchActive = true;
            break;
        case MotionEvent.ACTION_MOVE:
            modeView.touchX = event.getRawX();
            modeView.touchY = event.getRawY();
            // Deltas are measured from the down point in raw screen pixels: a down at (100,200)
            // and a move to (130,190) give (30,-10).
            modeView.touchDeltaX = modeView.touchX - modeView.touchStartX;
            modeView.touchDeltaY = modeView.touchY - modeView.touchStartY;
            break;
        case MotionEvent.ACTION_UP:
            // touchActive stops an up that follows a cancel, for example when a parent takes over
            // the gesture; clearing it first makes a repeated up do nothing.
            if (modeView.touchActive) {
                modeView.touchActive = false;
                KeyguardHTCModeView.animateShortcut(modeView, v);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            modeView.touchActive = false;
            break;
        }
        // Returning true consumes every event, so a click listener on the same view never sees the
        // tap; the action runs only through animateShortcut.
        return true;
    }
}
