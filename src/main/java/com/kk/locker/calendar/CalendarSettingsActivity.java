/*
 * Shows the calendar settings screen. It loads the preference layout, queries the calendars that
 * sync events, and attaches a summary listener to the calendar selection preference so the summary
 * shows how many of them are chosen. Calendars marked visible form the default selection when
 * nothing has been saved yet. The action bar's home button closes the screen, and resume and pause
 * report page start and end to analytics.
 */
package com.kk.locker.calendar;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.MenuItem;

import com.kk.locker.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarSettingsActivity extends PreferenceActivity
{

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.calendar_settings);

        // The cast relies on the layout declaring this key as a CalendarSelectionPreference.
        CalendarSelectionPreference pref = (CalendarSelectionPreference) findPreference("pref_calendar_selected");

        List<Pair<String, Boolean>> calendarIds = CalendarUtils.queryCalendars(this);
        // Without the calendar permission the query gives null: the screen then lists no calendar.
        if (calendarIds == null)
        {
            calendarIds = new ArrayList<Pair<String, Boolean>>();
        }
        // Example: calendars [("1", true), ("2", false)] give a default set holding only "1".
        Set<String> defaultVisibleSet = new HashSet<String>();
        for (Pair<String, Boolean> pair : calendarIds)
        {
            if (pair.second)
            {
                defaultVisibleSet.add(pair.first);
            }
        }

        CalendarSummaryListener listener = new CalendarSummaryListener(this, calendarIds);
        pref.setOnPreferenceChangeListener(listener);
        // Called once by hand so the summary is right on first display, since setting a listener
        // does not invoke it; a saved set takes precedence over defaultVisibleSet.
        listener.onPreferenceChange(pref, PreferenceManager
                .getDefaultSharedPreferences(this).getStringSet(pref.getKey(), defaultVisibleSet));

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_calendar);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CalendarSettingsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CalendarSettingsActivity");
        MobclickAgent.onPause(this);
    }
}
