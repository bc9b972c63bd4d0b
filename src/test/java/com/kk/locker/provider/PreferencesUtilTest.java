package com.kk.locker.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    private static String get(Context context, String key) {
        return PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ",
                new String[] {key}, null);
    }

    @Test
    public void insertQueryAndUpdateByKeyThroughTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(get(context, "key_locker_theme"));
        assertFalse(PreferencesUtil.updatePreference(context, PreferencesUtil.createValue("ios"),
                "preferences_key = ? ", new String[] {"key_locker_theme"}));

        assertTrue(PreferencesUtil.insertPreference(context,
                PreferencesUtil.createKeyValues("key_locker_theme", "normal")));
        assertEquals("normal", get(context, "key_locker_theme"));

        assertTrue(PreferencesUtil.updatePreference(context, PreferencesUtil.createValue("ios"),
                "preferences_key = ? ", new String[] {"key_locker_theme"}));
        assertEquals("ios", get(context, "key_locker_theme"));
        assertTrue(context.getDatabasePath("kk_locker_sqlite").exists());
    }
}
