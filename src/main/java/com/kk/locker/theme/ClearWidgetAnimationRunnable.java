package com.kk.locker.theme;

/**
 * First allows the tap animation again, then drops any animation still running on the shared widget
 * container.
 */
final class ClearWidgetAnimationRunnable implements Runnable {
    final KeyguardL_KKWidgetModeView widgetView;

    ClearWidgetAnimationRunnable(KeyguardL_KKWidgetModeView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public final void run() {
        widgetView.canAnimate = true;
        KeyguardL_KKWidgetModeView.widgetContainer.clearAnimation();
    }
}
