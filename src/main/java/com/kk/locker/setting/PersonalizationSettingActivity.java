/*
 * Builds the personalization settings screen from XML, styles the action bar, and attaches change
 * listeners that receive this activity. Two list preferences store a numeric string that is an
 * index into a string array of labels. At start-up, the label for the current value is shown as
 * the summary. The home button finishes the screen.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.kk.locker.R;

/**
 * Personalization: status bar, screen timeout, rotation, key sounds, operator name and a note.
 */
public class PersonalizationSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_personalization);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setTitle(R.string.setting_personalization);
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        ListPreference statusBarPref = (ListPreference) findPreference("pre_status_bar");
        // For example, a stored value "2" shows the third entry of status_bar_entries. A null or
        // non-numeric value throws NumberFormatException, and an index past the array end throws
        // ArrayIndexOutOfBoundsException.
        statusBarPref.setSummary(getResources().getStringArray(R.array.status_bar_entries)[Integer.parseInt(statusBarPref.getValue())]);
        statusBarPref.setOnPreferenceChangeListener(new PersonalizationIndexSummaryListener(this, statusBarPref));
        ListPreference screenTimeoutPref = (ListPreference) findPreference("pre_screen_timeout");
        screenTimeoutPref.setSummary(getResources().getStringArray(R.array.screen_timeout_entries)[Integer.parseInt(screenTimeoutPref.getValue())]);
        // This uses the same index scheme against screen_timeout_entries, though its listener
        // class differs from the status-bar one.
        screenTimeoutPref.setOnPreferenceChangeListener(new PersonalizationListSummaryListener(this, screenTimeoutPref));
        findPreference("enable_telecom_operator").setOnPreferenceChangeListener(new TelecomOperatorChangeListener(this));
        findPreference("key_todo_note").setOnPreferenceChangeListener(new TodoNoteChangeListener(this));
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
}
