/*
 * Toggles one calendar id in the preference's shared selection set on each click and sets the
 * row's check box to match, so the box shows whether the id is now in the set. The change stays in
 * memory here; PrefSaveClickListener later writes the set to settings.
 */
package com.kk.locker.calendar;

import android.view.View;
import android.widget.CheckBox;

final class CalendarItemClickListener implements View.OnClickListener
{
    final CalendarSelectionPreference.CalendarListAdapter adapter;
    private final String       calendarId;
    private final CheckBox     checkBox;

    CalendarItemClickListener(CalendarSelectionPreference.CalendarListAdapter adapter, String calendarId, CheckBox checkBox)
    {
        this.adapter = adapter;
        this.calendarId = calendarId;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.preference.selectedCalendarIds.contains(calendarId))
        {
            adapter.preference.selectedCalendarIds.remove(calendarId);
            checkBox.setChecked(false);
        } else
        {
            adapter.preference.selectedCalendarIds.add(calendarId);
            checkBox.setChecked(true);
        }
    }
}
