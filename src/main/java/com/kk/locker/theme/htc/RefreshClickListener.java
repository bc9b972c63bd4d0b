package com.kk.locker.theme.htc;

import android.view.View;

import com.kk.locker.R;
import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

/**
 * With a network, reschedules the hourly refresh and scans now; without one, shows the message
 * in the extra text and hides it again after five seconds.
 */
final class RefreshClickListener implements View.OnClickListener {
    final KeyguardHTCModeView modeView;

    RefreshClickListener(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void onClick(View v) {
        if (WeatherWidgetUtils.isNetworkAvailable(KeyguardHTCModeView.appContext)) {
            KeyguardHTCModeView.mainHandler.removeCallbacks(KeyguardHTCModeView.refreshRunnable);
            KeyguardHTCModeView.mainHandler.postDelayed(KeyguardHTCModeView.refreshRunnable, 3600000);
            new AsyncTaskScan().execute();
        } else {
            modeView.extraText.setText(R.string.weather_empty_no_network);
            modeView.extraText.setVisibility(View.VISIBLE);
            modeView.delayHandler.postDelayed(modeView.delayRunnable, 5000);
        }
    }
}
