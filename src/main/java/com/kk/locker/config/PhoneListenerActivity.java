/*
 * Call state listener that LockerActivity registers while it exists, and only ringing is handled.
 * If key_is_call_from_lock is true and a keyguard mediator exists, LockerService.running becomes
 * false, the keyguard is dismissed and the flag is stored as true again; otherwise running becomes
 * true. Other states reach only the superclass.
 */
package com.kk.locker.config;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.service.LockerService;

public class PhoneListenerActivity extends PhoneStateListener {

    private final Context context = LockerApplication.getAppContext();

    /*
     * On an incoming call while the locker is shown, let the keyguard
     * mediator react and remember that the call came from the lock screen.
     */
    @Override
    public void onCallStateChanged(final int state, final String incomingNumber) {
        final boolean isCallFromLock = Boolean.parseBoolean(PreferencesUtil.getPreference(
                this.context, SQLiteStore.columns, "preferences_key = ? ", new String[]{
                        "key_is_call_from_lock"
                }, null));
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // LockerActivity.onResume stores the flag as true, so a call ringing after the
                // locker has resumed takes the dismiss branch as long as the mediator exists.
                if (isCallFromLock && (LockerActivity.keyguardMediator != null)) {
                    LockerService.running = false;
                    LockerActivity.keyguardMediator.dismiss(true);
                    final ContentValues values = PreferencesUtil.createKeyValues(
                            "key_is_call_from_lock", "true");
                    PreferencesUtil.updatePreference(this.context, values,
                            "preferences_key = ? ", new String[]{
                                    "key_is_call_from_lock"
                            });
                } else {
                    LockerService.running = true;
                }
                break;
            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
