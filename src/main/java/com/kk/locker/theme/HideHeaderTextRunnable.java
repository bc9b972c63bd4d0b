/*
 * Runnable that takes the weather view's header text out of the layout by setting it to GONE each
 * time it runs.
 */
package com.kk.locker.theme;

import android.view.View;

final class HideHeaderTextRunnable implements Runnable {
    final KeyguardL_WeatherModeView view;

    HideHeaderTextRunnable(KeyguardL_WeatherModeView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.headerText.setVisibility(View.GONE);
    }
}
