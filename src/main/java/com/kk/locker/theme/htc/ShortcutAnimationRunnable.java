package com.kk.locker.theme.htc;

import android.view.View;

/**
 * Runs after the press animation: hands the pressed view to the launch task and runs it.
 */
final class ShortcutAnimationRunnable implements Runnable {
    final KeyguardHTCModeView modeView;
    private final View target;
    private final ShortcutLaunchTask launchTask;

    ShortcutAnimationRunnable(KeyguardHTCModeView view, View target, ShortcutLaunchTask launchTask) {
        this.modeView = view;
        this.target = target;
        this.launchTask = launchTask;
    }

    @Override
    public final void run() {
        target.clearAnimation();
        launchTask.target = target;
        launchTask.run();
    }
}
