package com.kk.locker.theme;

import com.kk.locker.config.LockerActivity;

/**
   * Runnable to close locker screen
   */
final class CloseLockerRunnable implements Runnable {

  final UnlockActionRunnable unlockAction;

  CloseLockerRunnable(UnlockActionRunnable action) {
    unlockAction = action;
  }

  /**
   * This only calls playLockSound, which plays the lock sound and closes the locker; the stored
   * unlockAction is not used here.
   */
  @Override
  public final void run() {
    LockerActivity.keyguardMediator.playLockSound(true);
  }
}
