package com.kk.locker.theme;

/**
 * Allows the tap animation again before clearing its own running animation.
 */
final class WeatherClearAnimationRunnable implements Runnable {
    final KeyguardL_WeatherModeView weatherView;

    WeatherClearAnimationRunnable(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void run() {
        KeyguardL_WeatherModeView.setAnimationReady(weatherView, true);
        weatherView.clearAnimation();
    }
}
