/*
 * Exercises PreferencesUtil and SQLiteProvider through the content resolver under Robolectric.
 * Rows keyed by preferences_key are inserted, read back, updated and deleted. The helpers report
 * success as booleans, and a row URI narrows any where clause to that single row.
 */
package com.kk.locker.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    /**
     * Returns the stored value for the key, or null when no row matches.
     */
    private static String get(Context context, String key) {
        return PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ",
                new String[] {key}, null);
    }

    @Test
    public void insertQueryAndUpdateByKeyThroughTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(get(context, "key_locker_theme"));
        // Updating a key that has no row returns false and creates nothing.
        assertFalse(PreferencesUtil.updatePreference(context, PreferencesUtil.createValue("ios"),
                "preferences_key = ? ", new String[] {"key_locker_theme"}));

        assertTrue(PreferencesUtil.insertPreference(context,
                PreferencesUtil.createKeyValues("key_locker_theme", "normal")));
        assertEquals("normal", get(context, "key_locker_theme"));

        // createValue carries only the value, so the update keeps the row's key, and the same
        // where clause still finds it.
        assertTrue(PreferencesUtil.updatePreference(context, PreferencesUtil.createValue("ios"),
                "preferences_key = ? ", new String[] {"key_locker_theme"}));
        assertEquals("ios", get(context, "key_locker_theme"));
        // The rows live in an SQLite database file with this name in the app's database directory.
        assertTrue(context.getDatabasePath("kk_locker_sqlite").exists());
    }

    /** A one-row URI addresses only its row, also with a where clause; a failed insert says so. */
    @Test
    public void rowUriWithAWhereClauseTouchesOnlyItsRow() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // Two rows share the key key_x, so the where clause alone would match both.
        Uri first = resolver.insert(SQLiteProvider.contentUri, PreferencesUtil.createKeyValues("key_x", "a"));
        Uri second = resolver.insert(SQLiteProvider.contentUri, PreferencesUtil.createKeyValues("key_x", "b"));
        String[] key = new String[] {"key_x"};
        Cursor row = resolver.query(second, SQLiteStore.columns, "preferences_key = ? ", key, null);
        assertEquals(1, row.getCount());
        row.close();
        // Deleting through the first row's URI removes exactly one row and leaves b.
        assertEquals(1, resolver.delete(first, "preferences_key = ? ", key));
        assertEquals("b", get(context, "key_x"));
        // A value with no key is refused, and insertPreference returns false.
        assertFalse(PreferencesUtil.insertPreference(context, PreferencesUtil.createValue("c")));
    }
}
