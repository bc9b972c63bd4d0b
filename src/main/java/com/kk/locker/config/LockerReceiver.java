/*
 * A broadcast receiver bound to one LockerActivity. On any intent it resets the stored lock state,
 * plays the lock sound through the shared keyguard mediator and then finishes the activity.
 */
package com.kk.locker.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.locker.util.SettingsUtil;

final class LockerReceiver extends BroadcastReceiver {
    final LockerActivity lockerActivity;
    LockerReceiver(LockerActivity lockerActivity) {
		super();
		this.lockerActivity = lockerActivity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
        SettingsUtil.resetLockState(context);
        LockerActivity.keyguardMediator.playLockSound(true);
    	
        lockerActivity.finish();
    }
}
