/*
 * Opens HelpActivity when its preference on the about and help screen is tapped.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.config.HelpActivity;

final class OpenHelpListener implements Preference.OnPreferenceClickListener {

    final AboutHelpSettingActivity activity;

    OpenHelpListener(AboutHelpSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity ,
                HelpActivity.class));
        // Returning false reports the click as not handled, so the preference's default handling
        // also runs after the activity starts.
        return false;
    }
}
