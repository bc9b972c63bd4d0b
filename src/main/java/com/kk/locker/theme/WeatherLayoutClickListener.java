package com.kk.locker.theme;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Swaps monitorCallback for weatherReceiver. If the 300 ms slide-in fails, the view stays visible
 * without animation.
 */
final class WeatherLayoutClickListener implements View.OnClickListener {
    final KeyguardL_WeatherModeView weatherView;

    WeatherLayoutClickListener(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(final View v) {
        weatherView.monitorCallback.setVisibility(View.GONE);
        weatherView.weatherReceiver.setVisibility(View.VISIBLE);
        try {
            KeyguardWeatherModeView.slideInFromLeft(weatherView.weatherReceiver, 300L, 0L);
        } catch (final Exception e) {
            // ignore
        }
        // Logs an analytics event on every click.
        MobclickAgent.onEvent(KeyguardL_WeatherModeView.context, "click_L_weather_mode_layout");
    }
}
