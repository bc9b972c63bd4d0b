/*
 * Builds a settings dialog that lists the calendars set to sync events, one row per calendar, with
 * a tick when its id is in the current selection. When the dialog is prepared, the selection is
 * loaded into selectedCalendarIds, a cursor adapter with no cursor yet is set on the builder, and
 * a query through CalendarQueryHandler is started with that adapter. Each bound row gets its own
 * CalendarItemClickListener, which holds the row's id and checkbox. The positive button's listener
 * gets the preference itself. Closing the dialog takes the cursor away from the adapter.
 */
package com.kk.locker.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Calendars;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.kk.locker.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the calendars that sync events, each with a checkbox. The ticked ids are saved under
 * pref_calendar_selected by the positive button (PrefSaveClickListener).
 */
public class CalendarSelectionPreference extends DialogPreference
{
    /**
     * The working selection for an open dialog. onPrepareDialogBuilder fills it before any row
     * binds, and bindView reads it to set each checkbox.
     */
    Set<String>                 selectedCalendarIds;
    private CalendarListAdapter adapter;

    public CalendarSelectionPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The saved choice; while nothing is saved, every visible calendar that syncs events.
     */
    static Set<String> getSelectedCalendarIds(Context context)
    {
        Set<String> saved = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pref_calendar_selected", null);
        if (saved != null)
        {
            // This is a copy, so changes made by callers (such as ticking rows) stay out of the
            // set that SharedPreferences handed back.
            return new HashSet<String>(saved);
        }
        Set<String> visibleSet = new HashSet<String>();
        List<Pair<String, Boolean>> calendars = CalendarUtils.queryCalendars(context);
        // When this returns null, nothing is added and the default is an empty set.
        if (calendars != null)
        {
            for (Pair<String, Boolean> pair : calendars)
            {
                // Only calendars whose flag in the pair is true go into the default.
                if (pair.second)
                {
                    visibleSet.add(pair.first);
                }
            }
        }
        return visibleSet;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);
        // The selection is reloaded from preferences each time the dialog opens, so edits from an
        // earlier dialog that were not saved do not carry over.
        selectedCalendarIds = getSelectedCalendarIds(getContext());
        adapter = new CalendarListAdapter(getContext(), this);
        // Rows set their own click listeners in bindView, so the builder gets no item listener.
        builder.setAdapter(adapter, null);
        builder.setPositiveButton(getPositiveButtonText(), new PrefSaveClickListener(this));
        // The selection keeps only calendars with SYNC_EVENTS equal to 1, and the sort order is by
        // display name.
        new CalendarQueryHandler(getContext(), adapter).startQuery(0, null, Calendars.CONTENT_URI, CalendarProjection.projection,
                Calendars.SYNC_EVENTS + "=1", null, Calendars.CALENDAR_DISPLAY_NAME);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // Passing null makes CursorAdapter close the cursor it held, so the query result does not
        // outlive the dialog.
        adapter.changeCursor(null);
    }

    static class CalendarListAdapter extends CursorAdapter
    {
        final CalendarSelectionPreference preference;

        CalendarListAdapter(Context context, CalendarSelectionPreference preference)
        {
            // The adapter has no cursor and no flags, so it shows no rows until a cursor is
            // supplied.
            super(context, null, 0);
            this.preference = preference;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            return LayoutInflater.from(context).inflate(R.layout.calendar_list_item, parent, false);
        }

        /**
         * Cursor columns follow CalendarProjection: 0 id, 1 name, 2 account.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            String calendarId = cursor.getString(0);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.calendar_item_check);
            ((TextView) view.findViewById(R.id.calendar_item_name)).setText(cursor.getString(1));
            ((TextView) view.findViewById(R.id.calendar_item_account)).setText(cursor.getString(2));
            // Row views are reused, so the tick is set from the shared set on every bind rather
            // than left over from an earlier row.
            checkBox.setChecked(preference.selectedCalendarIds.contains(calendarId));
            // A new listener is made on each bind, which ties the reused row to this row's id and
            // checkbox.
            view.setOnClickListener(new CalendarItemClickListener(this, calendarId, checkBox));
        }
    }
}
