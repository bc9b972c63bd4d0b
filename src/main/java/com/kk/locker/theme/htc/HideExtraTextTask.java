/*
 * Hides the extra text view when run; GONE also drops it from the layout, where INVISIBLE would
 * keep its space.
 */
package com.kk.locker.theme.htc;

import android.view.View;

/**
 * Hides the message that RefreshClickListener showed.
 */
final class HideExtraTextTask implements Runnable {
    final KeyguardHTCModeView modeView;

    HideExtraTextTask(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void run() {
        modeView.extraText.setVisibility(View.GONE);
    }
}
