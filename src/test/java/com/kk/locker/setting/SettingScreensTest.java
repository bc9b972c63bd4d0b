package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the quick panel, personalization and notifications screens store what the lock screen reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private Application app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
    }

    private String sql(String key) {
        return PreferencesUtil.getPreference(app, SQLiteStore.columns, "preferences_key = ? ", new String[] {key}, null);
    }

    private boolean sent(String action) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void quickPanelBoxesGoToThePreferenceTable() {
        QuickPanelSettingActivity activity = Robolectric.buildActivity(QuickPanelSettingActivity.class).setup().get();
        PreferenceClicks.click(activity, "enable_quick_panel_anywhere");
        assertEquals("true", sql("key_quick_panel_anywhere"));
        assertTrue(sent("com.kk.locker.action_start_switch"));

        PreferenceClicks.click(activity, "auto_hide_panel_handle");
        PreferenceClicks.click(activity, "hide_panel_handle");
        assertEquals("true", sql("key_hide_panel_handle"));
        // Hiding the handle turns auto-hide off again.
        assertEquals("false", sql("auto_hide_handle"));

        PreferenceClicks.click(activity, "enable_quick_panel");
        assertEquals("false", sql("key_enable_switch"));
    }

    @Test
    public void personalizationStoresTheKeysTheLockScreenReads() {
        PersonalizationSettingActivity activity = Robolectric.buildActivity(PersonalizationSettingActivity.class).setup().get();
        PreferenceClicks.choose(activity, "pre_status_bar", 2);
        PreferenceClicks.choose(activity, "pre_screen_timeout", 4);
        PreferenceClicks.click(activity, "enable_auto_rotate");
        PreferenceClicks.click(activity, "enable_locksound_button");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("2", prefs.getString("pre_status_bar", "0"));
        assertEquals("Hide the status bar", activity.findPreference("pre_status_bar").getSummary());
        assertEquals("4", prefs.getString("pre_screen_timeout", "0"));
        assertEquals("1 minute", activity.findPreference("pre_screen_timeout").getSummary());
        assertTrue(prefs.getBoolean("enable_auto_rotate", false));
        assertTrue(prefs.getBoolean("enable_locksound_button", false));
    }

    @Test
    public void notificationsStoresCalendarAndOffersTheCompanionApp() {
        NotificationsSettingActivity activity = Robolectric.buildActivity(NotificationsSettingActivity.class).setup().get();
        PreferenceClicks.click(activity, "enable_calendar");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_calendar", false));
        // The companion app is not installed: its store page opens.
        PreferenceClicks.click(activity, "pre_notifications_app");
        assertEquals("market://details?id=com.kk.notifications", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
