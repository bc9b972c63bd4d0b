/*
 * Rewrites the preference summary as a plural string built from the number of chosen calendars and
 * the number available, and always accepts the change. A null value or one that is not a set
 * counts as zero chosen.
 */
package com.kk.locker.calendar;

import android.preference.Preference;
import android.util.Pair;

import com.kk.locker.R;

import java.util.List;
import java.util.Set;

final class CalendarSummaryListener implements Preference.OnPreferenceChangeListener
{
    final CalendarSettingsActivity activity;
    private final List<Pair<String, Boolean>> calendars;

    CalendarSummaryListener(CalendarSettingsActivity activity, List<Pair<String, Boolean>> calendars)
    {
        this.activity = activity;
        this.calendars = calendars;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean onPreferenceChange (Preference preference, Object newValue)
    {
        int totalNum = calendars.size();
        int visibleNum = 0;

        try
        {

            Set<String> visibleSet = (Set<String>) newValue;
            if (visibleSet != null)
            {
                visibleNum = visibleSet.size();
            }

        }
        catch (ClassCastException e)
        {

        }
        // totalNum picks the plural form; for example, 2 of 3 chosen passes quantity 3 with
        // arguments 2 and 3.
        preference.setSummary(activity.getResources().getQuantityString(R.plurals.prefs_calendars_summary, totalNum, visibleNum, totalNum));
        return true;
    }
}
