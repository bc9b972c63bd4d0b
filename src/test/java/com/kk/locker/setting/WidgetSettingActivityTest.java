package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: adding the widget binds it when its provider is installed, and offers the store when not. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingActivityTest {

    @Test
    public void installedProviderIsBound() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.kk.widget", "com.kk.widget.WidgetProvider");
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).setAllowedToBindAppWidgets(true);

        WidgetSettingActivity activity = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        for (int i = 0; i < 100 && !activity.appWidgetAllowed; i++) {
            Thread.sleep(20);
        }
        shadowOf(WidgetSettingActivity.appWidgetHost).setAppWidgetIdToAllocate(7);
        PreferenceClicks.click(activity, "add_kkwidget");
        assertEquals("7,-2,", PreferenceManager.getDefaultSharedPreferences(activity).getString("key_widget_id", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_is_add_kkwidget", false));
    }

    @Test
    public void missingProviderOffersTheStorePage() {
        WidgetSettingActivity activity = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        PreferenceClicks.click(activity, "add_kkwidget");
        PreferenceClicks.confirm();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.kk.widget", store.getDataString());
    }
}
