/*
 * Robolectric tests that three setting screens store their choices. The quick panel checkboxes
 * write to the preference table and broadcast the start-switch action. The personalization lists
 * write to the default SharedPreferences and update their summaries. The notifications screen
 * stores the calendar box and, when the companion app is absent, opens its store page. The @Before
 * method loads the default preferences so every screen starts from the same values.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.kk.locker.util.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick panel, personalization and notifications screens store what the lock screen reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private Application app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
    }


    @Test
    public void quickPanelBoxesGoToThePreferenceTable() {
        QuickPanelSettingActivity activity = Robolectric.buildActivity(QuickPanelSettingActivity.class).setup().get();
        PreferenceClicks.click(activity, "enable_quick_panel_anywhere");
        assertEquals("true", PreferenceClicks.stored("key_quick_panel_anywhere"));
        // Turning the panel on anywhere also sends the start-switch broadcast, which must be the
        // first broadcast recorded in the test.
        assertEquals("com.kk.locker.action_start_switch", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Auto-hide is switched on first, so the next click can be seen turning it back off.
        PreferenceClicks.click(activity, "auto_hide_panel_handle");
        PreferenceClicks.click(activity, "hide_panel_handle");
        assertEquals("true", PreferenceClicks.stored("key_hide_panel_handle"));
        // Hiding the handle turns auto-hide off again.
        assertEquals("false", PreferenceClicks.stored("auto_hide_handle"));

        // A new install's panel is off, and so is the box: one click turns it on.
        PreferenceClicks.click(activity, "enable_quick_panel");
        // The box writes to key_enable_switch, not to a key named after its row.
        assertEquals("true", PreferenceClicks.stored("key_enable_switch"));
    }

    @Test
    public void personalizationStoresTheKeysTheLockScreenReads() {
        PersonalizationSettingActivity activity = Robolectric.buildActivity(PersonalizationSettingActivity.class).setup().get();
        PreferenceClicks.choose(activity, "pre_status_bar", 2);
        // Entry 4 of the timeout list is stored as the string "4", as asserted below.
        PreferenceClicks.choose(activity, "pre_screen_timeout", 4);
        PreferenceClicks.click(activity, "enable_auto_rotate");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("2", prefs.getString("pre_status_bar", "0"));
        // The summary follows the label of the chosen entry.
        assertEquals("Hide the status bar", activity.findPreference("pre_status_bar").getSummary());
        assertEquals("4", prefs.getString("pre_screen_timeout", "0"));
        assertTrue(prefs.getBoolean("enable_auto_rotate", false));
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
