/*
 * Checks that initDefaultPreferences copies the old shared preferences into the SQLite preference
 * store once, keeping the paid flag, theme and PIN, and seeds keys the old settings lack with an
 * empty string.
 */
package com.kk.locker.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsUtilTest {

    /**
     * Reads one stored value by key from the SQLite store; booleans come back as the strings true
     * and false.
     */
    private static String get(Context context, String key) {
        return PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ",
                new String[] {key}, null);
    }

    private static Context withOldSettings(boolean premiumUser) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the old values are there before initDefaultPreferences
        // reads them.
        context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("key_premium_user", premiumUser).putString("key_locker_theme", "ios")
                .putString("key_pin_code", "abc").commit();
        return context;
    }

    @Test
    public void seedsOnceAndCopiesAnUnpaidUserAsUnpaid() {
        Context context = withOldSettings(false);
        SettingsUtil.initDefaultPreferences(context);
        assertEquals("false", get(context, "key_premium_user"));
        assertEquals("ios", get(context, "key_locker_theme"));
        assertEquals("abc", get(context, "key_pin_code"));
        // key_alarm_app_chose is not in the old settings, so it gets the empty default.
        assertEquals("", get(context, "key_alarm_app_chose"));

        // The second call is guarded by key_has_preferences_sqlite and changes nothing.
        SettingsUtil.setPinCode(context, "def");
        SettingsUtil.initDefaultPreferences(context);
        assertEquals("def", get(context, "key_pin_code"));
    }

    @Test
    public void copiesAPaidUserAsPaid() {
        Context context = withOldSettings(true);
        SettingsUtil.initDefaultPreferences(context);
        // The same copy with the flag set: the stored string follows the old boolean.
        assertEquals("true", get(context, "key_premium_user"));
    }
}
