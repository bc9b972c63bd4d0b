/*
 * Handles a tap on the weather layout by showing temperatureLayout in place of conditionLayout,
 * sliding it in with no delay, and then reports click_L_weather_mode_layout through MobclickAgent.
 */
package com.kk.locker.theme;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Swaps conditionLayout for temperatureLayout. If the 300 ms slide-in fails, the view stays visible
 * without animation.
 */
final class WeatherLayoutClickListener implements View.OnClickListener {
    final KeyguardL_WeatherModeView weatherView;

    WeatherLayoutClickListener(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(final View v) {
        weatherView.conditionLayout.setVisibility(View.GONE);
        weatherView.temperatureLayout.setVisibility(View.VISIBLE);
        try {
            KeyguardWeatherModeView.slideInFromLeft(weatherView.temperatureLayout, 300L, 0L);
        } catch (final Exception e) {
            // ignore
        }
        // Reported even when the slide-in throws, since that exception is caught above.
        MobclickAgent.onEvent(KeyguardL_WeatherModeView.sContext, "click_L_weather_mode_layout");
    }
}
