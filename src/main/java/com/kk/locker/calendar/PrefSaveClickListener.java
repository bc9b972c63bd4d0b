/*
 * Dialog button handler that saves the in-memory calendar selection under pref_calendar_selected,
 * then passes the same set to the change listener, if there is one, so the summary updates. commit
 * writes synchronously, so the saved value is in place before the listener runs.
 */
package com.kk.locker.calendar;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class PrefSaveClickListener implements DialogInterface.OnClickListener
{
    final CalendarSelectionPreference preference;

    PrefSaveClickListener(CalendarSelectionPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(preference.getContext()).edit()
                .putStringSet("pref_calendar_selected", preference.selectedCalendarIds)
                .commit();
        if (this.preference.getOnPreferenceChangeListener() != null)
        {
            this.preference.getOnPreferenceChangeListener().onPreferenceChange(this.preference, this.preference.selectedCalendarIds);
        }
    }
}
