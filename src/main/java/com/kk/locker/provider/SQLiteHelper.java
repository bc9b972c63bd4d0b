/*
 * Creates the preferences database that SQLiteStore opens: a single table with an autoincrement
 * _id and non-null text key and value columns.
 */
package com.kk.locker.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

@SuppressLint("SdCardPath")
public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * the constructor
     * 
     * @param context
     *            the Context within which to work
     */
    public SQLiteHelper(Context context) {
        // Raising DATABASE_VERSION makes onUpgrade run on the next open.
        super(new CustomSqliteContext(context), Columns.DATABASE_NAME, null, Columns.DATABASE_VERSION);
    }

    public static class Columns {
        private static final String DATABASE_NAME = "kk_locker_sqlite";
        private static final int DATABASE_VERSION = 1;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because both columns are not null, an insert missing either one fails and
        // SQLiteDatabase.insert returns -1, which the provider turns into a null URI.
        db.execSQL("CREATE TABLE preferences_table(" + "_id integer primary key autoincrement, "
                + "preferences_key text not null, " + "preferences_value text not null " + "); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        File file = new File("/data/data/com.kk.locker/databases/kk_locker_sqlite.db");
        if (file.exists()) {
            file.delete();
        }
        // An upgrade discards every stored preference, and onCreate then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS preferences_table");
        onCreate(db);
    }
}
