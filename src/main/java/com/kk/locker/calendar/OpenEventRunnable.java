/*
 * Opens the event when no password view is in use: it resets the lock state, starts the intent
 * from the locker activity, then calls playLockSound(true).
 */
package com.kk.locker.calendar;

import android.content.Intent;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.SettingsUtil;

final class OpenEventRunnable implements Runnable
{
    final OpenEventClickListener clickHandler;
    private final Intent           intent;

    OpenEventRunnable(OpenEventClickListener clickHandler, Intent intent)
    {
        this.clickHandler = clickHandler;
        this.intent = intent;
    }

    @Override
    public final void run()
    {
        SettingsUtil.resetLockState(this.clickHandler.view.getContext());
        LockerActivity.getInstance().startActivity(this.intent);
        LockerActivity.keyguardMediator.playLockSound(true);
    }
}
