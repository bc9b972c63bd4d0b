/*
 * Handles a click on a settings preference by showing an alert dialog built from an inflated
 * reminder layout. Its positive button, through AppDetailsOpenListener, opens the system
 * app-details screen for this package.
 */
package com.kk.locker.setting;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

import com.kk.locker.R;

final class AppDetailsDialogClickListener implements Preference.OnPreferenceClickListener {
    final CommonSettingActivity activity;

    AppDetailsDialogClickListener(CommonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Any exception while inflating or showing the dialog is printed and swallowed, and the
        // click is still reported as handled by returning true.
        try {
            View alterDiallogView = LayoutInflater.from(this.activity).inflate(R.layout.settings_app_detail_remind_activity, null);
            new AlertDialog.Builder(this.activity).setView(alterDiallogView).setTitle(this.activity.getResources().getString(R.string.title_app_detail_setting)).setPositiveButton(this.activity.getResources().getString(R.string.title_app_detail), new AppDetailsOpenListener(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
