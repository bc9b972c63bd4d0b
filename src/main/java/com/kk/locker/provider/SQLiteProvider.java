package com.kk.locker.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

/**
 * ContentProvider over the single preferences table. "preferences" addresses all rows and
 * "preferences/#" addresses one row by _id. Unknown URIs throw IllegalArgumentException in delete,
 * insert and update.
 */
public class SQLiteProvider extends ContentProvider {
    private SQLiteStore store;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int ROWS = 10;
    private static final int ROW = 20;

    static {
        // add all URIs to matcher.
        uriMatcher.addURI(Contents.AUTHORITY, "preferences", ROWS);
        uriMatcher.addURI(Contents.AUTHORITY, "preferences/#", ROW);
    }
    private static class Contents {
        private static final String AUTHORITY = "com.kk.locker.provider.preferences";
    }

    /**
     * The URI PreferencesUtil uses; it matches ROWS.
     */
    public static final Uri contentUri = Uri.parse("content://"+Contents.AUTHORITY+"/preferences");

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int result = -1;
        switch (uriMatcher.match(uri)) {
        case ROWS:
            result = this.store.deleteRows(where, whereArgs);
            break;
        case ROW:
            String id = uri.getLastPathSegment();
            // Only the row whose _id is the last path segment is removed, and with a where clause
            // only if it also matches that clause.
            if (TextUtils.isEmpty(where)) {
                result = this.store.deleteById(id);
            } else {
                result = this.store.deleteRows(DatabaseUtils.concatenateWhere(where, "_id =? "),
                        DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { id }));
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // notify observers when rows were deleted
        if (result > 0) {
            // Observers are notified only when at least one row changed.
            this.getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
        case ROWS:
            // Only the collection URI accepts inserts. A ROW URI falls through to the exception.
            long rowID = this.store.insertRow(values);

            this.getContext().getContentResolver().notifyChange(uri, null);

            // Return a URI to the newly inserted row on success, null on failure
            return rowID != -1 ? ContentUris.withAppendedId(uri, rowID) : null;
        }

        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public boolean onCreate() {
        // The database is opened here, when the provider is created, so the store is ready before
        // the first call.
        this.store = new SQLiteStore(getContext());
        this.store.open();
        return (this.store != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        // The projection is not used. Every query runs on the table with the store's fixed three
        // columns, on the one row that a "preferences/#" URI names.
        if (uriMatcher.match(uri) == ROW) {
            where = DatabaseUtils.concatenateWhere(where, "_id =? ");
            whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getLastPathSegment() });
        }
        return this.store.queryRows(where, whereArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int result = -1;
        switch (uriMatcher.match(uri)) {
        case ROWS:
            synchronized (this) {
                result = this.store.updateRows(values, where, whereArgs);
            }
            break;
        case ROW:
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(where)) {
                // The id is joined into the where clause and any caller clause is ANDed to it,
                // e.g. "_id=5 and preferences_key = ? ".
                result = this.store.updateRows(values, ("_id=" + id), null);
            } else {
                result = this.store.updateRows(values, ("_id=" + id + " and " + where), whereArgs);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // notify observers when rows were updated
        if (result > 0) {
            this.getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }
}
