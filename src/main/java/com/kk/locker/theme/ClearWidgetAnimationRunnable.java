package com.kk.locker.theme;

/**
 * First marks the widget view hidden, then drops any animation still running on the shared widget
 * container.
 */
final class ClearWidgetAnimationRunnable implements Runnable {
    final KeyguardL_KKWidgetModeView widgetView;

    ClearWidgetAnimationRunnable(KeyguardL_KKWidgetModeView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public final void run() {
        KeyguardL_KKWidgetModeView.setViewHidden(widgetView, true);
        KeyguardL_KKWidgetModeView.widgetContainer.clearAnimation();
    }
}
