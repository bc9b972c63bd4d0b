/*
 * Builds the quick-panel settings screen from XML, styles the action bar when one exists, and
 * attaches change listeners that receive this activity to four checkbox preferences. The two
 * handle checkboxes are also kept in package-private fields, where code holding the activity can
 * reach them. The home button finishes the screen, and super still handles the item.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.kk.locker.R;

/**
 * Quick panel: on the lock screen, everywhere, and its handle.
 */
public class QuickPanelSettingActivity extends PreferenceActivity {
    CheckBoxPreference hidePanelHandlePreference;
    CheckBoxPreference autoHideHandlePreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_quick_panel);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setTitle(R.string.setting_quick_panel);
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        findPreference("enable_quick_panel").setOnPreferenceChangeListener(new QuickPanelEnableChangeListener(this));
        findPreference("enable_quick_panel_anywhere").setOnPreferenceChangeListener(new QuickPanelAnywhereChangeListener(this));
        // The cast assumes the resource declares this key as a checkbox, and any other preference
        // type throws ClassCastException. A missing key leaves a null field that throws on the
        // next call.
        hidePanelHandlePreference = (CheckBoxPreference) findPreference("hide_panel_handle");
        hidePanelHandlePreference.setOnPreferenceChangeListener(new QuickPanelHideHandleChangeListener(this));
        autoHideHandlePreference = (CheckBoxPreference) findPreference("auto_hide_panel_handle");
        autoHideHandlePreference.setOnPreferenceChangeListener(new QuickPanelAutoHideChangeListener(this));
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
