package com.kk.locker.notifier;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.SettingsUtil;

final class UnlockAndLaunchTask implements Runnable {
	final NotificationItemClickListener clickListener;

	UnlockAndLaunchTask(NotificationItemClickListener parent1) {
		clickListener = parent1;
	}

	@Override
	public final void run() {
		SettingsUtil.resetLockState(clickListener.listView.context);
		LockerActivity.getInstance().startActivity(clickListener.listView.intent);
		LockerActivity.keyguardMediator.playLockSound(true);
	}
}
