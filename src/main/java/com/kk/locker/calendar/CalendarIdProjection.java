/*
 * Column list for calendar queries: each row's id, then its visibility flag, read by position.
 */
package com.kk.locker.calendar;

import android.provider.CalendarContract;

interface CalendarIdProjection
{
    final static String[] projection = new String[] { CalendarContract.Calendars._ID, CalendarContract.Calendars.VISIBLE };
}
