/*
 * Self-rescheduling weather refresh. With a network available, it reposts the view's static
 * refreshTask on mainHandler for one hour later and starts an AsyncTaskScan. Otherwise it starts
 * no scan and only retries after five minutes.
 */
package com.kk.locker.theme;

import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

final class WeatherRefreshRunnable implements Runnable {
    WeatherRefreshRunnable() {
    }

    @Override
    public final void run() {
        if (WeatherWidgetUtils.isNetworkAvailable(KeyguardL_WeatherModeView.sContext)) {
            KeyguardL_WeatherModeView.mainHandler.postDelayed(KeyguardL_WeatherModeView.refreshTask, 3600000); // 1hour
            new AsyncTaskScan().execute(new Integer[0]);
            return;
        }
        KeyguardL_WeatherModeView.mainHandler.postDelayed(KeyguardL_WeatherModeView.refreshTask, 300000); // 5mins
    }
}
