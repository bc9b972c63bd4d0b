/*
 * Lists the calendars that sync events, pairing each id with whether it is visible, in cursor
 * order. The list is empty when the cursor is null or has no rows, and null when the provider
 * refuses the query with a SecurityException. Also gives the current time in milliseconds.
 */
package com.kk.locker.calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarUtils
{

    public static List<Pair<String, Boolean>> queryCalendars(Context context)
    {
        List<Pair<String, Boolean>> calendarIds = new ArrayList<Pair<String, Boolean>>();
        try
        {
            Cursor cur = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CalendarIdProjection.projection,
                    CalendarContract.Calendars.SYNC_EVENTS + "=1", null, null);

            if (cur != null)
            {
                while (cur.moveToNext()) {
                    // Visibility is true only when the column holds exactly 1.
                    calendarIds.add(new Pair<String, Boolean>(cur.getString(0), cur.getInt(1) == 1));
                }
                cur.close();
            }

            return calendarIds;
        }
        catch (SecurityException e)
        {
            return null;
        }
    }

    public static long getUtcTimeMillis ()
    {
        // Epoch milliseconds do not depend on the time zone, so this equals the plain current
        // time.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }
}
