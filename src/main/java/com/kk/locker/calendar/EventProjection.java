/*
 * Column list for event instance queries: event id, begin, end, title, location and the all-day
 * flag.
 */
package com.kk.locker.calendar;

import android.provider.CalendarContract.Instances;

interface EventProjection
{
    String[] projection = new String[] { Instances.EVENT_ID, Instances.BEGIN, Instances.END, Instances.TITLE,
            Instances.EVENT_LOCATION, Instances.ALL_DAY };
}
