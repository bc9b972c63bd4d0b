package com.kk.locker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Counts of missed calls and unread messages, read from the call log and the SMS/MMS providers.
 * Each count is 0 when the provider cannot be read (no permission, no provider).
 */
public class MissedCallsAndUnreadSms {

    public static int getMissedCallCount(Context context) {
        return count(context, CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
    }

    public static int getUnreadSmsCount(Context context) {
        return count(context, Uri.parse("content://sms/inbox"), "read = ?", new String[]{"0"});
    }

    public static int getUnreadMmsCount(Context context) {
        return count(context, Uri.parse("content://mms/inbox"), "read = ?", new String[]{"0"});
    }

    private static int count(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (RuntimeException e) {
            // SecurityException without the permission, IllegalArgumentException without a provider
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
