/*
 * Runs content-resolver queries off the main thread and hands each finished cursor to the calendar
 * list adapter.
 */
package com.kk.locker.calendar;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

final class CalendarQueryHandler extends AsyncQueryHandler
{
    private final CalendarSelectionPreference.CalendarListAdapter adapter;

    public CalendarQueryHandler(Context context, CalendarSelectionPreference.CalendarListAdapter adapter)
    {
        super(context.getContentResolver());
        this.adapter = adapter;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        // Token and cookie are ignored, so every completed query's cursor replaces the adapter's
        // current one.
        adapter.swapCursor(cursor);
    }
}
