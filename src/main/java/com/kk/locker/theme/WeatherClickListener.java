/*
 * Handles a tap on the weather area: with network it restarts the weather update timer and starts
 * a scan task, and without it shows an empty-weather header for five seconds.
 */
package com.kk.locker.theme;

import android.view.View;
import android.widget.TextView;

import com.kk.locker.R;
import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

/**
 * Listener for the weather message
 */
final class WeatherClickListener implements View.OnClickListener {
	final KeyguardWeatherModeView weatherView;

	WeatherClickListener(KeyguardWeatherModeView view) {
		weatherView = view;
	}

	@Override
	public final void onClick(View v) {
		if (WeatherWidgetUtils.isNetworkAvailable(KeyguardWeatherModeView.context)) {
			KeyguardWeatherModeView.mainHandler.removeCallbacks(KeyguardWeatherModeView.weatherUpdateTask);
			// Removing the pending task first keeps one scheduled update, due 3600000 ms (one
			// hour) after this tap.
			KeyguardWeatherModeView.mainHandler.postDelayed(KeyguardWeatherModeView.weatherUpdateTask, 3600000);
			new AsyncTaskScan().execute(new Integer[0]);
			return;
		}
		weatherView.headerText = (TextView) weatherView.findViewById(R.id.swipeupTV_empty_weather);
		weatherView.headerText.setVisibility(View.VISIBLE);
		// Each offline tap posts hideHeaderRunnable again without removing an earlier one.
		weatherView.handler.postDelayed(weatherView.hideHeaderRunnable, 5000);
	}
}
