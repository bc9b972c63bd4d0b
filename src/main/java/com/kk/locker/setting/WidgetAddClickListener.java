/*
 * Decides what happens when the add-widget preference is clicked. With five stored widget ids it
 * refuses. When appWidgetAllowed is false it offers a dialog leading to the enable settings. Below
 * Jelly Bean it only shows a toast. Otherwise it adds the widget directly, or after a confirm
 * dialog when key_is_add_kkwidget is set.
 */
package com.kk.locker.setting;

import android.app.AlertDialog;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.kk.locker.R;

import java.util.ArrayList;

final class WidgetAddClickListener implements Preference.OnPreferenceClickListener {
    final WidgetSettingActivity activity;

    WidgetAddClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ArrayList<String> widgetArrayList = new ArrayList<>();
        // Stored ids are one comma-separated string, so "7,9,12" gives three entries; with nothing
        // stored the list stays empty.
        String widgetIds = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("key_widget_id", null);
        if (widgetIds != null) {
            String[] widgetIdArray = widgetIds.split(",");
            for (int i = 0; i < widgetIdArray.length; i++) {
                widgetArrayList.add(widgetIdArray[i]);
            }
        }
        // Five ids is the cap, and this check comes before any dialog, so a full list never
        // reaches addWidget from here.
        if (widgetArrayList.size() == 5) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.wdaddmax), Toast.LENGTH_LONG).show();
        } else if (this.activity.appWidgetAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.wd_oritation_toast), Toast.LENGTH_LONG).show();
            } else if (PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).getBoolean("key_is_add_kkwidget", false)) {
                new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.widget_dialog_title)).setMessage(this.activity.getResources().getString(R.string.widget_dialog_msg)).setPositiveButton(this.activity.getResources().getString(R.string.action_continue), new WidgetAddConfirmListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.action_cancel), new WidgetAddCancelListener(this)).show();
            } else {
                this.activity.addWidget();
            }
        } else {
            new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.widget_dialog_title)).setMessage(this.activity.getResources().getString(R.string.widget_enabledialog_msg)).setPositiveButton(this.activity.getResources().getString(R.string.widget_enabledialog_setting), new WidgetEnableSettingsListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.cancel), new WidgetEnableCancelListener(this)).show();
        }
        // Every path returns false, leaving the click unconsumed.
        return false;
    }
}
