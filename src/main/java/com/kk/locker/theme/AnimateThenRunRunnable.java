/*
 * Plays animation resource 2130968577 on the target view, then schedules the callback on the
 * handler of the locker activity's decor view so it runs 450 ms after this run.
 */
package com.kk.locker.theme;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.kk.locker.config.LockerActivity;

final class AnimateThenRunRunnable implements Runnable {
    final KeyguardL_KKWidgetModeView widgetView;

    private final Runnable callback;
    private final View targetView;

    AnimateThenRunRunnable(KeyguardL_KKWidgetModeView widgetView, View view, Runnable callback) {
        this.widgetView = widgetView;
        targetView = view;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Animation hideAnim = AnimationUtils.loadAnimation(KeyguardL_KKWidgetModeView.appContext, 2130968577);
        targetView.startAnimation(hideAnim);
        // Removing before posting leaves at most one pending copy of the callback, so a second run
        // within 450 ms pushes the call back instead of running it twice.
        LockerActivity.getInstance().getWindow().getDecorView().getHandler().removeCallbacks(callback);
        LockerActivity.getInstance().getWindow().getDecorView().getHandler().postDelayed(callback, 450);
    }
}
