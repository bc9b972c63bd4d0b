package com.kk.locker.theme.htc;

import com.kk.locker.KeyguardUpdateMonitorCallback;

/**
 * Refreshes the info row (next alarm) on every time change from the monitor.
 */
final class ModeViewUpdateCallback extends KeyguardUpdateMonitorCallback {
    final KeyguardHTCModeView modeView;

    ModeViewUpdateCallback(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void onTimeChanged() {
        modeView.refreshInfoText();
    }
}
