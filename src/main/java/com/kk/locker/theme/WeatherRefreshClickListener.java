/*
 * Handles a weather refresh tap. With network, it reschedules the static refreshTask and starts an
 * AsyncTaskScan at once. Without network, it shows the header text and posts hideHeaderRunnable to
 * hide it after 5 seconds.
 */
package com.kk.locker.theme;

import android.view.View;
import android.widget.TextView;

import com.kk.locker.R;
import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

final class WeatherRefreshClickListener implements View.OnClickListener {
    final KeyguardL_WeatherModeView weatherView;

    WeatherRefreshClickListener(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(final View v) {
        if (WeatherWidgetUtils.isNetworkAvailable(KeyguardL_WeatherModeView.sContext)) {
            // Removing before posting keeps one pending refresh, so the timer restarts from this
            // tap; 3600000 ms is 60 minutes.
            KeyguardL_WeatherModeView.mainHandler.removeCallbacks(KeyguardL_WeatherModeView.refreshTask);
            KeyguardL_WeatherModeView.mainHandler.postDelayed(KeyguardL_WeatherModeView.refreshTask, 3600000);
            new AsyncTaskScan().execute();
        } else {
            weatherView.headerText = (TextView) weatherView.findViewById(R.id.kk_weather_header_text_widget);
            weatherView.headerText.setVisibility(View.VISIBLE);
            weatherView.handler.postDelayed(weatherView.hideHeaderRunnable, 5000);
        }
    }
}
