/*
 * Plays animation resource 2130968577 on the target view using the shared weather context, then
 * schedules the callback 450 ms later on the handler of the locker activity's decor view.
 */
package com.kk.locker.theme;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.kk.locker.config.LockerActivity;

final class WeatherAnimateRunnable implements Runnable {
    /**
     * This field is the containing object.
     */
    final KeyguardL_WeatherModeView weatherView;

    /**
     * This field is the callback will be run.
     */
    private final Runnable callback;

    /**
     * This field is the targeted view.
     */
    private final View targetView;

    WeatherAnimateRunnable(
            KeyguardL_WeatherModeView weatherView, View view, Runnable callback) {
        this.weatherView = weatherView;
        targetView = view;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Animation hideAnim =
                AnimationUtils.loadAnimation(
                        KeyguardL_WeatherModeView.sContext,
                        2130968577);
        targetView.startAnimation(hideAnim);
        // Removing before posting leaves at most one pending copy of this callback, so quick
        // repeated runs delay it instead of running it twice.
        LockerActivity.getInstance().getWindow().getDecorView().getHandler().removeCallbacks(callback);
        LockerActivity.getInstance().getWindow().getDecorView().getHandler().postDelayed(callback, 450);
    }
}
