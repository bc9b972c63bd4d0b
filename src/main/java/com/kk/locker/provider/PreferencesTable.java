package com.kk.locker.provider;

/**
 * the static class for all columns
 * 
 */
class PreferencesTable {
    /**
     * Table and column names shared by SQLiteStore and the provider. They must match the schema in
     * SQLiteHelper.onCreate.
     */
    static final String TABLE_NAME = "preferences_table";
    static final String KEY = "preferences_key";
    static final String VALUE = "preferences_value";
}
