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
   * This only plays the lock sound; the stored unlockAction is not used here.
   */
  @Override
  public final void run() {
    LockerActivity.keyguardMediator.playLockSound(true);
  }
}
