/*
 * Content provider for the notifier authority with two URI patterns: code 10 for the notifications
 * collection and 20 for one row by numeric id. Every operation returns a fixed result without
 * storing anything. update and delete report 0 rows, query and getType return null, and insert
 * returns the URI it was given.
 */
package com.kk.locker.notifier;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class NotificationProvider extends ContentProvider {

	public static final Uri				CONTENT_URI		= Uri.parse("content://com.kk.locker.notifier.provider.notifier/notifications");

	private static final UriMatcher		uriMatcher		= new UriMatcher(UriMatcher.NO_MATCH);

	@Override
	public boolean onCreate() {
		// Returning true reports the provider as loaded.
		return true;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return uri;
	}

	static {
		uriMatcher.addURI("com.kk.locker.notifier.provider.notifier", "notifications", 10);
		// "#" matches one numeric path segment, as in notifications/5.
		uriMatcher.addURI("com.kk.locker.notifier.provider.notifier", "notifications/#", 20);
	}

}
