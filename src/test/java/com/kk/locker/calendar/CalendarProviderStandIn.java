/*
 * Keeps an in-memory SQLite database with calendars and events tables. Inserts choose their table
 * by the URI's first path segment. Queries either read calendars directly or treat any other URI
 * as an Instances query whose range comes from its path. update and delete change nothing and
 * return 0.
 */
package com.kk.locker.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the system Calendar provider (authority com.android.calendar) in tests: it holds the
 * calendars and events a test inserts, and answers Calendars queries and Instances queries
 * (instances/when/begin/end: the events that overlap the range) from them.
 */
public class CalendarProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    static void register() {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        // Column names match the CalendarContract constants the tests insert with; visible and
        // sync_events default to 1 when a row leaves them out.
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, account_name TEXT,"
                + " visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, eventLocation TEXT,"
                + " dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("calendars")) {
            return db.query("calendars", projection, selection, selectionArgs, null, null, sortOrder);
        }
        // instances/when/<begin>/<end>
        List<String> args = new ArrayList<String>(Arrays.asList(path.get(3), path.get(2)));
        if (selectionArgs != null) {
            // The caller's selection arguments follow the two range arguments because their
            // placeholders come later in the SQL.
            args.addAll(Arrays.asList(selectionArgs));
        }
        // The inner select renames event columns to Instances names (event_id, begin, end), so the
        // caller's projection, selection and sort order use those names; projection must be
        // non-null for String.join.
        String sql = "SELECT " + String.join(",", projection) + " FROM (SELECT _id AS event_id, calendar_id,"
                + " dtstart AS begin, dtend AS end, title, eventLocation, allDay FROM events WHERE dtstart < ? AND dtend > ?)"
                + (selection != null ? " WHERE " + selection : "") + (sortOrder != null ? " ORDER BY " + sortOrder : "");
        return db.rawQuery(sql, args.toArray(new String[0]));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI ends in the new row id, which CalendarSettingsTest.calendar reads as
        // the calendar's id.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
