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

	WeatherClickListener(KeyguardWeatherModeView this2) {
		weatherView = this2;
	}

	@Override
	public final void onClick(View v) {
		// When weather can be fetched, the hourly refresh is restarted from now (3600000 ms is one
		// hour) and a scan runs at once. Removing the pending callback first keeps only one
		// refresh queued.
		if (WeatherWidgetUtils.isNetworkAvailable(KeyguardWeatherModeView.context)) {
			KeyguardWeatherModeView.updateHandler.removeCallbacks(KeyguardWeatherModeView.updateRunnable);
			KeyguardWeatherModeView.updateHandler.postDelayed(KeyguardWeatherModeView.updateRunnable, 3600000);
			new AsyncTaskScan().execute(new Integer[0]);
			return;
		}
		// Otherwise the empty-weather message is shown and then hidden again after 5000 ms.
		weatherView.emptyWeatherText = (TextView) weatherView.findViewById(R.id.swipeupTV_empty_weather);
		weatherView.emptyWeatherText.setVisibility(View.VISIBLE);
		weatherView.messageHandler.postDelayed(weatherView.hideMessageRunnable, 5000);
	}
}
