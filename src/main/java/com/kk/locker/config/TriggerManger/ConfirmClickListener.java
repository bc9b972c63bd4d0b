/*
 * Confirms the chooser's selection once the activity reports ready, then finishes it. For purpose
 * 1, the chosen package is written to the default shared preferences and to the preferences
 * provider. The provider's key_alarm_app_chose row is updated, or inserted when the update reports
 * false. For any other purpose, the chosen ShortcutInfo goes back to the caller as a serializable
 * result extra.
 */
package com.kk.locker.config.TriggerManger;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.kk.locker.provider.PreferencesUtil;

final class ConfirmClickListener implements View.OnClickListener {
    private final ChoseAppActivity activity;

    ConfirmClickListener(ChoseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.ready) {

            if (activity.purpose == 1) {
                // With no selection nothing is stored, and the activity still finishes.
                if (activity.selectedInfo != null) {
                    String pkg = activity.selectedInfo.packageName;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(activity.getApplicationContext());
                    sp.edit().putString("alarm_app_chose", pkg).commit();

                    ContentValues cv = PreferencesUtil.createValue(pkg);
                    String selection = "preferences_key = ?";
                    String[] selectionArgs = new String[] { "key_alarm_app_chose" };
                    boolean updated = PreferencesUtil.updatePreference(
                            activity.getApplicationContext(), cv, selection,
                            selectionArgs);
                    if (!updated) {
                        PreferencesUtil.insertPreference(
                                activity.getApplicationContext(),
                                PreferencesUtil.createKeyValues(
                                        "key_alarm_app_chose", pkg));
                    }
                }
            } else {
                Intent intent = new Intent(activity,
                        ShortcutConfigActivity.class);
                // selectedInfo may be null here; ShortcutConfigView.updateShortcut ignores a null
                // extra under this same key.
                intent.putExtra("EXTRA_INTENT_DATA",
                        activity.selectedInfo);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }
}
