package com.kk.locker.theme.htc;

import android.view.View;

/**
 * A tap on the forecast goes back to the current weather.
 */
final class ForecastClickListener implements View.OnClickListener {
    final KeyguardHTCModeView modeView;

    ForecastClickListener(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void onClick(View v) {
        modeView.rightPanel.setVisibility(View.GONE);
        modeView.leftPanel.setVisibility(View.VISIBLE);
    }
}
