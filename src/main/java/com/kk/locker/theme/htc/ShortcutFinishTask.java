package com.kk.locker.theme.htc;

/**
 * Lets the shortcuts animate again once an action has run.
 */
final class ShortcutFinishTask implements Runnable {
    final KeyguardHTCModeView modeView;

    ShortcutFinishTask(KeyguardHTCModeView view) {
        this.modeView = view;
    }

    @Override
    public final void run() {
        KeyguardHTCModeView.enableAnimation(modeView, true);
    }
}
