package com.kk.locker.service;

import com.kk.locker.util.SettingsUtil;

/**
 * Runs SettingsUtil.initDefaultPreferences on the worker thread started at screen off.
 */
final class SettingsRefreshTask implements Runnable {
    final com.kk.locker.service.LockerEventReceiver receiver;

    SettingsRefreshTask(LockerEventReceiver receiver1) {
        receiver = receiver1;
    }

    @Override
    public final void run() {
        SettingsUtil.initDefaultPreferences(receiver.service.getApplicationContext());
    }
}
