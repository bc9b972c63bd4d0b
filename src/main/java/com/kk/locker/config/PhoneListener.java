/*
 * Call state listener. When a call ends while key_is_call_from_lock is stored as true, it
 * relaunches LockerActivity and stores the flag as false. Idle sets LockerService.running to
 * false, and ringing or off-hook set it to true. The flag is read from the database store on each
 * callback, so it reflects the latest value LockerActivity.onResume or PhoneListenerActivity
 * wrote.
 */
package com.kk.locker.config;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.service.LockerService;

public class PhoneListener extends PhoneStateListener {

    /**
     * Captured when the listener is constructed, so LockerApplication.onCreate must have run
     * before; LockerActivity.launch adds NEW_TASK so this context can start the activity.
     */
    private final Context context = LockerApplication.getAppContext();

    /*
     * When a call that was started from the lock screen ends, bring the
     * locker back and clear the flag.
     */
    @Override
    public void onCallStateChanged(final int state, final String incomingNumber) {
        // Boolean.parseBoolean treats a missing stored value as false.
        final boolean isCallFromLock = Boolean.parseBoolean(PreferencesUtil.getPreference(
                this.context, SQLiteStore.columns, "preferences_key = ? ", new String[]{
                        "key_is_call_from_lock"
                }, null));
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (isCallFromLock) {
                    LockerActivity.launch(this.context);
                    final ContentValues values = PreferencesUtil.createKeyValues(
                            "key_is_call_from_lock", "false");
                    PreferencesUtil.updatePreference(this.context, values,
                            "preferences_key = ? ", new String[]{
                                    "key_is_call_from_lock"
                            });
                }
                LockerService.running = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                LockerService.running = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LockerService.running = true;
                break;
            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
