package com.kk.locker.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds a writable and a readable handle from the same helper. open() must run before any other
 * method, or the handles are null.
 */
public class SQLiteStore {
    public static final String[] columns = new String[] {"_id", PreferencesTable.KEY, PreferencesTable.VALUE};
    private SQLiteDatabase writableDb = null;
    private SQLiteDatabase readableDb = null;
    private SQLiteHelper helper = null;

    /**
     * the constructor
     * 
     * @param context
     *            the Context within which to work
     */
    public SQLiteStore(Context context) {
        this.helper = new SQLiteHelper(context);
    }

    /**
     * open the database
     */
    public final void open() {
        this.writableDb = this.helper.getWritableDatabase();
        this.readableDb = this.helper.getReadableDatabase();
    }

    /**
     * insert a row into the database
     * 
     * @param values
     * @return the id of the inserted row, or -1 on failure
     */
    public final long insertRow(ContentValues values) {
        long rowID = this.writableDb.insert(PreferencesTable.TABLE_NAME, null, values);
        // After a successful insert, the id is read back as the _id of the inserted row. If that
        // query returns no rows, -1 is returned.
        if (rowID != -1) {
            Cursor cursor = writableDb.query(PreferencesTable.TABLE_NAME, columns, "_id =? ",
                    new String[] { String.valueOf(rowID) }, null, null, null);
            if (cursor.moveToLast()) {
                rowID = cursor.getLong(0);
            } else {
                rowID = -1;
            }
            cursor.close();
        }
        return rowID;
    }

    /**
     * delete rows from the database
     * 
     * @param where
     * @param whereArgs
     * @return the number of deleted rows
     */
    public final int deleteRows(String where, String[] whereArgs) {
        return this.writableDb.delete(PreferencesTable.TABLE_NAME, where, whereArgs);
    }

    /**
     * delete a row by its id
     * 
     * @param id
     * @return the number of deleted rows
     */
    public final int deleteById(String id) {
        // The id is bound as a selection argument.
        return this.writableDb.delete(PreferencesTable.TABLE_NAME, "_id =? ", new String[] {
            id
        });
    }

    /**
     * update rows from the database
     * 
     * @param values
     * @param where
     * @param whereArgs
     * @return the number of updated rows
     */
    public final int updateRows(ContentValues values, String where, String[] whereArgs) {
        // Updates made through one store instance run one at a time.
        synchronized (this) {
            return this.writableDb.update(PreferencesTable.TABLE_NAME, values, where, whereArgs);
        }
    }

    /**
     * query rows from the database
     * 
     * @param where
     * @param whereArgs
     * @param orderBy
     * @return a cursor over the matching rows
     */
    public final Cursor queryRows(String where, String[] whereArgs, String orderBy) {
        // Always returns _id, key and value in that order, which is why readers take column 2 as
        // the value.
        return this.readableDb.query(PreferencesTable.TABLE_NAME, columns, where, whereArgs, null, null,
                orderBy);
    }
}
