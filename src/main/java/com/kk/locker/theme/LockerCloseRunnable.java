package com.kk.locker.theme;

import com.kk.locker.config.LockerActivity;

/**
 * Runs synchronously after the configured camera starts, and only calls playLockSound, which
 * plays the lock sound and closes the locker.
 */
final class LockerCloseRunnable implements Runnable {
    final WidgetSwipeActionRunnable swipeRunnable;

    LockerCloseRunnable(WidgetSwipeActionRunnable swipeRunnable) {
        this.swipeRunnable = swipeRunnable;
    }

    @Override
    public final void run() {
        LockerActivity.keyguardMediator.playLockSound(true);
    }
}
