package com.kk.locker.theme;

import com.kk.locker.config.LockerActivity;

/**
 * Only calls playLockSound (the lock sound, then the locker closes), synchronously when run()
 * is called.
 */
final class LockerUnlockRunnable implements Runnable{
	final SwipeActionRunnable swipeAction;

	LockerUnlockRunnable(SwipeActionRunnable swipeAction){
		this.swipeAction=swipeAction;
	}
	  @Override
	  public final void run() {
		   LockerActivity.keyguardMediator.playLockSound(true);
	  }
}
