package com.kk.locker.theme.htc;

import android.view.View;

/**
 * A tap on the condition icon shows the three-day forecast in place of the current weather.
 */
final class WeatherIconClickListener implements View.OnClickListener {
    final KeyguardHTCModeView modeView;

    WeatherIconClickListener(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void onClick(View v) {
        modeView.leftPanel.setVisibility(View.GONE);
        modeView.rightPanel.setVisibility(View.VISIBLE);
    }
}
