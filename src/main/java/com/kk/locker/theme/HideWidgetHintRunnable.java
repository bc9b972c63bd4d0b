/*
 * Hides KeyguardHostView's shared static hint view when run, and does nothing while that view has
 * not been set.
 */
package com.kk.locker.theme;

import android.view.View;

import com.kk.locker.KeyguardHostView;

final class HideWidgetHintRunnable implements Runnable {
    final KeyguardL_KKWidgetModeView widgetView;

    HideWidgetHintRunnable(KeyguardL_KKWidgetModeView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public final void run() {
        if (null != KeyguardHostView.hintView) {
            KeyguardHostView.hintView.setVisibility(View.GONE);
        }
    }
}
