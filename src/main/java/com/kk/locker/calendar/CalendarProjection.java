/*
 * Column list for calendar rows: id, display name and account name.
 */
package com.kk.locker.calendar;

import android.provider.CalendarContract.Calendars;

interface CalendarProjection
{
    final static String[] projection = new String[] { Calendars._ID, Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.ACCOUNT_NAME };
}
