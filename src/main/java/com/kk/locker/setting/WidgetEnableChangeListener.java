/*
 * When the widget switch turns on, it allocates a widget id from the static host, launches the
 * system widget picker for that id with request code 2, and shows a progress dialog stored on the
 * activity. Turning the switch off only accepts the change.
 */
package com.kk.locker.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.R;

final class WidgetEnableChangeListener implements Preference.OnPreferenceChangeListener {
    final WidgetSettingActivity activity;

    WidgetEnableChangeListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue.toString().equals("true")) {
            int widgetId = WidgetSettingActivity.appWidgetHost.allocateAppWidgetId();
            Intent pickIntent = new Intent("android.appwidget.action.APPWIDGET_PICK");
            pickIntent.putExtra("appWidgetId", widgetId);
            this.activity.startActivityForResult(pickIntent, 2);
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.wait_launcher_config));
            this.activity.progressDialog.show();
        }
        // The change is always accepted, even before the picker returns.
        return true;
    }
}
