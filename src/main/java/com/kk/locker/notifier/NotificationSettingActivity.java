/*
 * Settings screen for the notification feature. onCreate loads the preference hierarchy, styles
 * the action bar, and connects the enable checkbox and the title list to their listeners. onResume
 * checks whether NotificationListener is among the enabled accessibility services. It then updates
 * the checkbox, its summary and the stored flag, and refreshes the title summary. The listeners
 * read accessibilityEnabled and the preference fields directly from this activity.
 */
package com.kk.locker.notifier;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActionBar;
import android.content.ComponentName;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityManager;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NotificationSettingActivity extends PreferenceActivity {

    /**
     * Recomputed on every onResume from the enabled accessibility service list. The checkbox
     * listener and the dialog cancel listener read it to decide whether to prompt and how to reset
     * the box.
     */
    boolean accessibilityEnabled;
    CheckBoxPreference enableNotificationPreference;
    ListPreference titlePreference;

    public NotificationSettingActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(2131099654);
        ActionBar ab = this.getActionBar();
        if (ab != null) {
            ab.setTitle(2131296565);
            ab.setBackgroundDrawable(this.getResources().getDrawable(
                    2130837783));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        // findPreference returns null for a key it does not know. These keys must therefore match
        // the preference resource, or the calls that follow throw.
        PreferenceCategory notificationScreenCategory = (PreferenceCategory) this
                .findPreference("notification_screen_ategory");
        notificationScreenCategory.setLayoutResource(2130903112);
        enableNotificationPreference = (CheckBoxPreference) this
                .findPreference("enable_notification");
        enableNotificationPreference
                .setOnPreferenceClickListener(new AccessibilityPreferenceClickListener(this));
        titlePreference = (ListPreference) this
                .findPreference("notification_ext_title_preference");
        titlePreference
                .setOnPreferenceChangeListener(new NotificationTitlePreferenceListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button closes this screen instead of navigating to a parent
            // activity.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends the analytics page opened in onResume. The page name must match the one passed to
     * onPageStart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NotificationSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NotificationSettingActivity");
        MobclickAgent.onResume(this);
        // The service is matched by its flattened short component name, which is the form
        // AccessibilityServiceInfo.getId returns for enabled services.
        ComponentName cn = new ComponentName(this, NotificationListener.class);
        String flat = cn.flattenToShortString();
        AccessibilityManager accessibilityManager = (AccessibilityManager) getApplicationContext()
                .getSystemService(ACCESSIBILITY_SERVICE);
        // Only services with generic feedback are listed, so the listener service has to declare
        // that feedback type to be found here.
        List<AccessibilityServiceInfo> serviceInfos = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        accessibilityEnabled = false;
        for (AccessibilityServiceInfo info : serviceInfos) {
            if (info.getId().equals(flat)) {
                accessibilityEnabled = true;
            }
        }
        // Only the enabled case writes enable_notifier. When the service is off, the stored flag
        // keeps whatever value it had.
        if (accessibilityEnabled) {
            enableNotificationPreference.setChecked(true);
            enableNotificationPreference.setSummary(this.getResources().getString(
                    2131296569));
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("enable_notifier", true).commit();
        } else {
            enableNotificationPreference.setChecked(false);
            enableNotificationPreference.setSummary(this.getResources().getString(
                    2131296568));
        }
        // The list stores an index as a string, and that index picks the entry from the summary
        // array. For example, the value "1" shows the array's second item. A value that is not a
        // number, or is out of range, throws.
        if (titlePreference != null) {
            // update title summary
            int value = Integer.parseInt(titlePreference.getValue());
            titlePreference.setSummary(this.getResources().getStringArray(
                    2131492888)[value]);
        }
    }
}
