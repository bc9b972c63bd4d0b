/*
 * Drives WidgetSettingActivity with Robolectric's AppWidgetManager shadow to check the
 * add_kkwidget preference and a cancelled music widget pick. When the provider package is
 * installed and binding is allowed, the allocated id is written to key_widget_id and
 * key_is_add_kkwidget is set. When binding is not allowed, the bind screen is started for a
 * result, and a cancel there leaves both keys unset. Without the provider, a confirmed dialog
 * leads to a store page for the widget package. The allocated id is fixed through the activity's
 * static appWidgetHost before each click, so the stored list can be predicted.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding the widget binds it when its provider is installed, and offers the store when not. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingActivityTest {

    @Test
    public void installedProviderIsBound() throws Exception {
        // A provider in the widget package is all the shadow needs to report the package's widget
        // as installed.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.kk.widget", "com.kk.widget.WidgetProvider");
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(manager).addInstalledProvider(info);
        // Allowing binding lets the bind succeed without the system bind screen.
        shadowOf(manager).setAllowedToBindAppWidgets(true);

        WidgetSettingActivity activity = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        // Waits up to 100 rounds of 20 ms (2 s) for appWidgetAllowed; the loop only waits and
        // never fails, so the clicks below run either way.
        for (int i = 0; i < 100 && !activity.appWidgetAllowed; i++) {
            Thread.sleep(20);
        }
        // The next allocated id is fixed at 7 so the stored list can be predicted.
        shadowOf(WidgetSettingActivity.appWidgetHost).setAppWidgetIdToAllocate(7);
        PreferenceClicks.click(activity, "add_kkwidget");
        // The new id 7 comes before the -2 entry, and every entry ends with a comma.
        assertEquals("7,-2,", PreferenceManager.getDefaultSharedPreferences(activity).getString("key_widget_id", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_is_add_kkwidget", false));
    }

    @Test
    public void declinedBindAndCancelledPickStoreNothing() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.kk.widget", "com.kk.widget.WidgetProvider");
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        WidgetSettingActivity activity = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        for (int i = 0; i < 100 && !activity.appWidgetAllowed; i++) {
            Thread.sleep(20);
        }
        // Id 9 is what both the bind and the picker below are handed.
        shadowOf(WidgetSettingActivity.appWidgetHost).setAppWidgetIdToAllocate(9);
        // Binding is not allowed, so the system bind screen opens; the user declines it.
        PreferenceClicks.click(activity, "add_kkwidget");
        // The bind request is the next activity started for a result; receiveResult answers it as
        // the user's cancel.
        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        shadowOf(activity).receiveResult(bind, Activity.RESULT_CANCELED, null);
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(activity).getString("key_widget_id", null));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_is_add_kkwidget", false));

        // The widget picker is cancelled; it still hands back the allocated id.
        PreferenceClicks.click(activity, "pre_create_music_widget");
        // Even with id 9 in the returned intent, RESULT_CANCELED leaves the checkbox unchecked and
        // stores no music_widget_id (the -1 is getInt's fallback).
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        assertFalse(((CheckBoxPreference) activity.findPreference("pre_create_music_widget")).isChecked());
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("music_widget_id", -1));
    }

    @Test
    public void missingProviderOffersTheStorePage() {
        WidgetSettingActivity activity = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        // No provider is added, so the click shows a dialog; confirm accepts it, and the next
        // started activity is a market ACTION_VIEW for com.kk.widget.
        PreferenceClicks.click(activity, "add_kkwidget");
        PreferenceClicks.confirm();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.kk.widget", store.getDataString());
    }
}
