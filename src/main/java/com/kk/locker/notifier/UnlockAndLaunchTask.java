/*
 * The click listener calls run() directly on its own thread. It resets the lock state, starts the
 * intent the click stored on the list view through the locker activity, and then calls
 * playLockSound(true).
 */
package com.kk.locker.notifier;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.SettingsUtil;

final class UnlockAndLaunchTask implements Runnable {
	final NotificationItemClickListener clickListener;

	UnlockAndLaunchTask(NotificationItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		SettingsUtil.resetLockState(clickListener.listView.context);
		LockerActivity.getInstance().startActivity(clickListener.listView.intent);
		LockerActivity.keyguardMediator.playLockSound(true);
	}
}
