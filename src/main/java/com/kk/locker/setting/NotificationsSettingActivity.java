/*
 * Builds the notifications settings screen from an XML preference resource, styles the action bar
 * when one exists, and gives four preferences click listeners that each receive this activity. The
 * home button finishes the screen. isPackageInstalled is a static pass-through to AppUtil for code
 * in this package.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.kk.locker.R;
import com.kk.locker.util.AppUtil;

/**
 * Notifications: the lock screen's notification list, calendar events, the companion
 * notifications app and the premium screen.
 */
public class NotificationsSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findPreference calls below, which only see keys inflated here.
        // A key missing from the resource yields null, and the chained call then throws.
        addPreferencesFromResource(R.xml.pref_notifications);
        ActionBar ab = getActionBar();
        // getActionBar returns null when the window has no action bar, and the styling is then
        // skipped.
        if (ab != null) {
            ab.setTitle(R.string.setting_notifications);
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        findPreference("pre_notification_setting").setOnPreferenceClickListener(new OpenNotificationSettingListener(this));
        findPreference("pre_calendar_setting").setOnPreferenceClickListener(new OpenCalendarSettingsListener(this));
        findPreference("pre_notifications_app").setOnPreferenceClickListener(new LaunchNotificationsAppListener(this));
        findPreference("pre_premium_features").setOnPreferenceClickListener(new OpenPremiumFeaturesListener(this));
    }

    static boolean isPackageInstalled(NotificationsSettingActivity activity, Context context, String packageName) {
        return AppUtil.isPackageInstalled(context, packageName);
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
