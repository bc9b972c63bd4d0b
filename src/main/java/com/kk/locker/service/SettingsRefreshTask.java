/*
 * Runnable that LockerEventReceiver starts on a new thread at screen off; it initialises default
 * preferences with the service's application context.
 */
package com.kk.locker.service;

import com.kk.locker.util.SettingsUtil;

final class SettingsRefreshTask implements Runnable {
    final LockerEventReceiver receiver;

    SettingsRefreshTask(LockerEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        SettingsUtil.initDefaultPreferences(receiver.service.getApplicationContext());
    }
}
