/*
 * Robolectric tests of the settings hub MainKKLockerSettingActivity. Each tile starts its settings
 * screen, and the screen-lock toggle stops or starts LockerService and records the choice in the
 * preference table. The @Before method checks that the hub is the package's launch activity,
 * builds it from that launch intent and advances the main looper one second so the tiles accept
 * clicks. While the lock is off, a tile only shows a toast.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import com.kk.locker.R;
import com.kk.locker.config.PicksShowAllActivity;
import com.kk.locker.service.LockerService;
import com.kk.locker.theme.store.ThemeTabActivity;
import com.kk.locker.util.SettingsUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The hub's tiles open the screens, its toggle runs the locker. */
@RunWith(RobolectricTestRunner.class)
public class MainKKLockerSettingActivityTest {
    private Application app;
    private MainKKLockerSettingActivity hub;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
        // Taking the launch intent from the package manager also proves that the hub is the app's
        // launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainKKLockerSettingActivity.class.getName(), launch.getComponent().getClassName());
        hub = Robolectric.buildActivity(MainKKLockerSettingActivity.class, launch).setup().get();
        // The tiles take clicks once their animation has ended.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void tilesOpenTheirScreens() {
        // tiles and screens are parallel arrays: the tile at index i must start the activity at
        // index i, so both need the same order and length.
        int[] tiles = {R.id.theme_store_entry, R.id.premium_features_entry, R.id.common_setting_entry,
                R.id.notifications_assistant_entry, R.id.screen_security_entry, R.id.quick_panel_entry,
                R.id.widget_entry, R.id.weather_entry, R.id.personalization_entry, R.id.about_help_entry, R.id.picks_entry};
        Class<?>[] screens = {ThemeTabActivity.class, PremiumFeaturesSettingActivity.class, CommonSettingActivity.class,
                NotificationsSettingActivity.class, ScreenSecuritySettingActivity.class, QuickPanelSettingActivity.class,
                WidgetSettingActivity.class, WeatherSettingActivity.class, PersonalizationSettingActivity.class,
                AboutHelpSettingActivity.class, PicksShowAllActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            // getNextStartedActivity consumes one queued intent per call, so each tile is matched
            // against the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void toggleStopsAndStartsTheLocker() {
        assertEquals("true", PreferenceClicks.stored("key_enable_screen_lock"));
        // The empty loop drains the services started during setup, so the next started service
        // read later is the one the toggle starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        ToggleButton toggle = (ToggleButton) hub.findViewById(R.id.screen_lock_toggle);
        toggle.performClick();
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Index 0 requires the stop-switch broadcast to be the first broadcast recorded in this
        // test.
        assertEquals("com.kk.locker.action_stop_switch", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("false", PreferenceClicks.stored("key_enable_screen_lock"));
        // While the lock is off, a tile only says so.
        hub.findViewById(R.id.common_setting_entry).performClick();
        // null means the click started no activity.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals(hub.getString(R.string.turn_lock_on_first), ShadowToast.getTextOfLatestToast());

        // A second click turns the lock back on and starts LockerService again.
        toggle.performClick();
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("true", PreferenceClicks.stored("key_enable_screen_lock"));
    }
}
