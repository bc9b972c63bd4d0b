/*
 * Static helpers that read and write key/value preference rows through SQLiteProvider.contentUri.
 * Each call holds one shared lock, so calls from different threads in this process run one at a
 * time. createKeyValues builds a full row for insertPreference, and createValue builds a
 * value-only change for updatePreference, which leaves the key column untouched.
 */
package com.kk.locker.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class PreferencesUtil {
    private static final Object lock = new Object();

    public static String getPreference(Context context, String[] columns, String where, String[] whereArgs,
            String orderBy) {
        String value = null;
        synchronized (lock) {
            Cursor cursor = context.getContentResolver()
                    .query(SQLiteProvider.contentUri, columns, where, whereArgs, orderBy);
            // Only the first matching row is read; with no match or a null cursor, null is
            // returned. Index 2 is preferences_value because the provider queries its fixed _id,
            // key, value columns.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                value = cursor.getString(2);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public static boolean insertPreference(Context context, ContentValues values) {
        boolean inserted;
        synchronized (lock) {
            if (context.getContentResolver().insert(SQLiteProvider.contentUri, values) != null) {
                inserted = true;
            } else {
                inserted = false;
            }
        }
        return inserted;
    }

    public static boolean updatePreference(Context context, ContentValues values, String where, String[] whereArgs) {
        boolean updated;
        synchronized (lock) {
            // Returns false when no row matched, e.g. for a key that was never inserted.
            if (context.getContentResolver().update(SQLiteProvider.contentUri, values, where, whereArgs) != 0) {
                updated = true;
            } else {
                updated = false;
            }
        }
        return updated;
    }

    public static ContentValues createKeyValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("preferences_key", key);
        values.put("preferences_value", value);
        return values;
    }

    public static ContentValues createValue(String value) {
        ContentValues values = new ContentValues();
        values.put("preferences_value", value);
        return values;
    }
}
