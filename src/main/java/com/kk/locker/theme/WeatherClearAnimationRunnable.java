package com.kk.locker.theme;

/**
 * Marks the weather view hidden before clearing its own running animation.
 */
final class WeatherClearAnimationRunnable implements Runnable {
    final KeyguardL_WeatherModeView weatherView;

    WeatherClearAnimationRunnable(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void run() {
        KeyguardL_WeatherModeView.setViewHidden(weatherView, true);
        weatherView.clearAnimation();
    }
}
