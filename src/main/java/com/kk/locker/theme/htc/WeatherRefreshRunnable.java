package com.kk.locker.theme.htc;

import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

/**
 * The shared weather refresh: with a network it starts a scan and comes back in an hour, without
 * one it tries again in five minutes.
 */
final class WeatherRefreshRunnable implements Runnable {
    WeatherRefreshRunnable() {
    }

    @Override
    public final void run() {
        if (WeatherWidgetUtils.isNetworkAvailable(KeyguardHTCModeView.appContext)) {
            KeyguardHTCModeView.mainHandler.postDelayed(KeyguardHTCModeView.refreshRunnable, 3600000);
            new AsyncTaskScan().execute(new Integer[0]);
            return;
        }
        KeyguardHTCModeView.mainHandler.postDelayed(KeyguardHTCModeView.refreshRunnable, 300000);
    }
}
