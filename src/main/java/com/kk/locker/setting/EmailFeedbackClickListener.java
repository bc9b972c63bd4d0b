/*
 * Opens an email composer for feedback when the preference is clicked, with a subject built from a
 * string resource formatted with the app version and an empty body.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.kk.locker.R;
import com.kk.locker.util.AppUtil;

final class EmailFeedbackClickListener implements Preference.OnPreferenceClickListener {
    final AboutHelpSettingActivity activity;

    EmailFeedbackClickListener(AboutHelpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtil.sendEmail(this.activity, "feedback@app.example", this.activity.getString(R.string.feedback_email_title, new Object[]{AppUtil.getAppVersion(this.activity)}), "");
        return true;
    }
}
