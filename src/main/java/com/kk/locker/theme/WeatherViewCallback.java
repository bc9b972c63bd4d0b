/*
 * Keyguard update callback that refreshes the weather view's lock information through
 * updateLockInfo whenever a time-changed event arrives.
 */
package com.kk.locker.theme;

import com.kk.locker.KeyguardUpdateMonitorCallback;

final class WeatherViewCallback extends KeyguardUpdateMonitorCallback {
    final KeyguardL_WeatherModeView view;

    WeatherViewCallback(KeyguardL_WeatherModeView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onTimeChanged() {
        this.view.updateLockInfo();
    }
}
