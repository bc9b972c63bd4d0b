/*
 * Shows each lock theme through the real lock flow. showLock stores the theme in the preference
 * provider, ends what the previous lock left, starts LockerActivity, and returns the
 * KeyguardHostView instance its mediator adds. Tests then find views in that host, feed them
 * synthetic drags or clicks, and check started intents, finishing, stored preferences and
 * visibility. Much of this state is static and outlives a lock: the host instance and its panels,
 * both weather views' cached data, the API client's unit and callFromLockFlag. So setUp and
 * tearDown reset it, and endProcess runs before every new lock. Weather tests also start a
 * LocalWeatherServer and fill weather_data.db through AsyncTaskScan before a lock is shown.
 */
package com.kk.locker.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.StatusBarManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;
import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;
import com.kk.locker.weatherwidget.YahooWeatherApiClient;
import com.kk.locker.weatherwidget.server.LocalWeatherServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The lock screen themes normal, android_l, l_weather and l_kk_widget, shown as LockerActivity shows the lock. */
@RunWith(RobolectricTestRunner.class)
public class ThemeViewsTest {
    private Application app;
    /**
     * Default SharedPreferences, separate from the preference provider that store and isLock use;
     * each key is written where the code under test reads it.
     */
    private SharedPreferences prefs;
    /**
     * The activity of the most recent showLock; each call replaces it, so finishing and
     * started-intent checks always refer to the last lock.
     */
    private LockerActivity activity;
    /**
     * Only weather tests start a server, so tearDown stops it only when set.
     */
    private LocalWeatherServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A lock left by another test class belongs to that test's application: not closed here.
        LockTestSupport.reset();
        SettingsUtil.initDefaultPreferences(app);
        // The unit is static on the API client, so Fahrenheit is put back before and after each
        // test; a test that switched to Celsius would otherwise change what the next one stores.
        YahooWeatherApiClient.setUnits("f");
        // Cached weather is static on both weather views; clearing it keeps a previous test's
        // weather out of the next lock.
        KeyguardWeatherModeView.weatherData = null;
        KeyguardL_WeatherModeView.weatherData = null;
    }

    @After
    public void tearDown() {
        endProcess();
        YahooWeatherApiClient.setUnits("f");
        // A secure swipe raises callFromLockFlag, and some tests lock the panels; both are reset
        // so later tests start without them.
        SettingsUtil.callFromLockFlag = false;
        KeyguardHostView.panelsLocked = false;
        if (server != null) {
            server.stop();
        }
    }

    private void store(String key, String value) {
        // Writes into the app's preference provider, not SharedPreferences; the selection and its
        // argument pick the row by key, as isLock reads it.
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value), "preferences_key = ? ", new String[] {key});
    }

    /**
     * The app ends its process after every unlock (LockerActivity.onDestroy): a new lock starts
     * without the lock window and the statics that the last one left.
     */
    private static void endProcess() {
        // Dismisses the previous lock through its mediator when one exists, before LockTestSupport
        // clears the statics it left.
        if (LockerActivity.keyguardMediator != null) {
            LockerActivity.keyguardMediator.dismiss(true);
        }
        LockTestSupport.reset();
    }

    /** The lock as the lock flow shows it: LockerActivity starts, its mediator adds the theme's host view. */
    private KeyguardHostView showLock(String theme) {
        store("key_locker_theme", theme);
        // The previous lock is ended after the theme is stored, so the new LockerActivity reads
        // the new theme and starts without an earlier window or statics.
        endProcess();
        activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
        // 100 ms of main-looper time lets posted work run, after which the host instance must
        // exist.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(KeyguardHostView.instance);
        return KeyguardHostView.instance;
    }

    private static void drag(View view, float dx, float dy) {
        // The usual gesture ends with ACTION_UP, so the view acts on it.
        drag(view, dx, dy, MotionEvent.ACTION_UP);
    }

    private static void drag(View view, float dx, float dy, int end) {
        // Sends one down at (400, 700), ten moves 10 ms apart each adding a tenth of (dx, dy), and
        // the end event at 120 ms; for dx = 0, dy = -300 the moves go up through y = 670, 640 …
        // 400. Passing ACTION_CANCEL as end aborts the drag, and idling afterwards runs any work
        // the gesture posted before the caller asserts.
        long t = SystemClock.uptimeMillis();
        float x = 400, y = 700;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, end, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String isLock() {
        // Reads key_is_lock from the preference provider as text; an unlock leaves "false" there.
        return PreferencesUtil.getPreference(app, SQLiteStore.columns, "preferences_key = ? ", new String[] {"key_is_lock"}, null);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clock, date and next alarm of each theme, in pre_textcolor. */
    @Test
    public void eachThemeShowsClockDateAndAlarmInTextColour() {
        // Any fully specified ARGB value works, since it is compared exactly with
        // getCurrentTextColor.
        int colour = 0xFFFF8800;
        prefs.edit().putInt("pre_textcolor", colour).commit();
        // The alarm text comes from the system setting next_alarm_formatted, which each theme's
        // alarm line shows unchanged.
        Settings.System.putString(app.getContentResolver(), "next_alarm_formatted", "Tue 07:30");
        // Row i holds the clock, date and alarm ids of themes[i]; index 0 is the clock and index 2
        // the alarm line, as the asserts below use.
        int[][] ids = {
                {R.id.time, R.id.date, R.id.next_alarm_info},
                {R.id.tx_time, R.id.tx_date, R.id.tx_next_alarm},
                {R.id.weather_clock, R.id.date_clock, R.id.lock_info_text}};
        String[] themes = {"normal", "android_l", "l_weather"};
        for (int i = 0; i < themes.length; i++) {
            KeyguardHostView host = showLock(themes[i]);
            for (int id : ids[i]) {
                TextView view = (TextView) host.findViewById(id);
                assertEquals(themes[i], View.VISIBLE, view.getVisibility());
                assertEquals(themes[i], colour, view.getCurrentTextColor());
            }
            // The clocks are TextClocks (they tick by themselves); the alarm line is the code's.
            assertTrue(host.findViewById(ids[i][0]) instanceof TextClock);
            assertEquals("Tue 07:30", text(host, ids[i][2]));
            // Each lock is dismissed before the next showLock, so the loop shows one lock at a
            // time.
            LockerActivity.keyguardMediator.dismiss(true);
        }
        // l_kk_widget's view sets no colour and no alarm line: its layout shows a clock and a date.
        KeyguardHostView host = showLock("l_kk_widget");
        // The first two children of extra_layout are the clock and the date; tx_time is
        // android_l's clock id and must be absent here.
        ViewGroup extra = (ViewGroup) host.findViewById(R.id.extra_layout);
        assertTrue(extra.getChildAt(0) instanceof TextClock);
        assertTrue(extra.getChildAt(1) instanceof TextClock);
        assertNull(host.findViewById(R.id.tx_time));
    }

    /** android_l's handle: up unlocks, left camera, right dialer, down leaves the lock; with a PIN the PIN view comes over it. */
    @Test
    public void androidLHandleUnlocksAndLaunches() {
        // Up (0, -300) unlocks: the activity finishes and key_is_lock becomes "false".
        drag(showLock("android_l").findViewById(R.id.touch_handle_area), 0, -300);
        assertTrue(activity.isFinishing());
        assertEquals("false", isLock());

        // Left launches the still-image camera and also finishes the lock.
        drag(showLock("android_l").findViewById(R.id.touch_handle_area), -300, 0);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // Right starts the dialer.
        drag(showLock("android_l").findViewById(R.id.touch_handle_area), 300, 0);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        // Down neither finishes nor starts anything; androidLHandleKeepsPanelsAndExpandsStatusBar
        // checks that it expands the status bar.
        drag(showLock("android_l").findViewById(R.id.touch_handle_area), 0, 300);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With password view type 1 (the PIN of the javadoc), the up swipe keeps the activity,
        // adds the password view into the host and hides the top panel.
        SettingsUtil.setPasswordViewType(app, 1);
        KeyguardHostView host = showLock("android_l");
        drag(host.findViewById(R.id.touch_handle_area), 0, -300);
        assertFalse(activity.isFinishing());
        assertNotNull(host.findViewById(R.id.keyguard_password_view));
        assertEquals(View.GONE, host.findViewById(R.id.top_panel).getVisibility());
    }

    /** l_weather's card and l_kk_widget's widget are swiped as written; l_kk_widget shows its widget. */
    @Test
    public void weatherAndWidgetThemesSwipe() {
        // On l_weather the weather card takes the handle's part: up unlocks and right starts the
        // dialer.
        drag(showLock("l_weather").findViewById(R.id.weather_container), 0, -300);
        assertTrue(activity.isFinishing());
        drag(showLock("l_weather").findViewById(R.id.weather_container), 300, 0);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // Widget 42 is bound with a provider in this package, and its id is stored under the
        // theme's key so l_kk_widget hosts it; minHeight gives it a size.
        info.provider = new ComponentName(app, "com.example.ClockWidget");
        info.minHeight = 110;
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(42, info);
        store("key_l_kk_widget_theme_widget_id", "42");
        KeyguardHostView host = showLock("l_kk_widget");
        ViewGroup container = (ViewGroup) host.findViewById(R.id.widget_container);
        // The first child of widget_container is the host view for id 42.
        assertEquals(42, ((AppWidgetHostView) container.getChildAt(0)).getAppWidgetId());
        // Dragging top_layout left launches the camera and finishes the lock.
        drag(host.findViewById(R.id.top_layout), -300, 0);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    private void startWeather() throws Exception {
        // Points both weather addresses at a fresh local server and selects Parma (7002). It then
        // runs one fetch synchronously, bounded at 10 s, so weather_data.db holds a row before any
        // lock shows it. Idling lets the fetch's main-thread completion run.
        server = LocalWeatherServer.start(0);
        prefs.edit().putString("key_weather_places_address", server.getAddress())
                .putString("key_weather_forecast_address", server.getAddress())
                .putString("key_weather_location_id", "7002").putString("key_weather_location_name", "Parma").commit();
        new AsyncTaskScan().execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean weatherStored() {
        // True when weather_data has any row; a missing table throws SQLiteException, reported as
        // false, which is the state right after refreshFromServer deletes the database.
        SQLiteDatabase db = app.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM weather_data", null);
            boolean stored = cursor.getCount() > 0;
            cursor.close();
            return stored;
        } catch (SQLiteException noTable) {
            return false;
        } finally {
            db.close();
        }
    }

    /** Taps a refresh icon with no weather stored and waits for the fetch to store and broadcast it. */
    private void refreshFromServer(View refresh) throws Exception {
        // Deleting the database first means weatherStored can only turn true from this refresh,
        // not from startWeather's earlier row.
        app.deleteDatabase("weather_data.db");
        refresh.performClick();
        // Waits up to 500 × 20 ms of real time for the background fetch to write.
        for (int i = 0; i < 500 && !weatherStored(); i++) {
            Thread.sleep(20);
        }
        // Ten more rounds of sleep and idle give the fetch's main-thread work, such as its
        // broadcast, time to reach the views before their text is read.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(weatherStored());
    }

    /** Stored weather, refresh, unit, forecast and back, clock app (normal); the same weather in l_weather. */
    @Test
    public void weatherThemesShowAndRefreshTheStoredWeather() throws Exception {
        startWeather();
        KeyguardHostView host = showLock("normal");
        // Parma: 24 C now, 17..25 C today in the server's table, stored in F.
        assertEquals("75°F", text(host, R.id.weather_temperature));
        assertEquals("Parma", text(host, R.id.weather_location));
        // 17 °C is 62.6 °F and 25 °C is 77 °F, shown as 63 ~ 77.
        assertEquals("63 ~ 77°F", text(host, R.id.today_temperature));

        refreshFromServer(host.findViewById(R.id.button_refresh));
        // The refresh stamps the last-update line and shows the same 75 from the new row.
        assertTrue(text(host, R.id.last_update_time).startsWith("Last update "));
        assertEquals("75°F", text(host, R.id.weather_temperature));

        // The unit button flips to Celsius: it relabels itself, redraws today's range and writes C
        // to key_weather_sign.
        host.findViewById(R.id.button_temperature).performClick();
        assertEquals("°C", text(host, R.id.button_temperature));
        // Back from 63 and 77 °F: (63 − 32) × 5/9 = 17.2 and (77 − 32) × 5/9 = 25, shown as 17 ~
        // 25.
        assertEquals("17 ~ 25°C", text(host, R.id.today_temperature));
        assertEquals("C", prefs.getString("key_weather_sign", null));

        // Tapping the weather layout swaps it for the forecast, and tapping the forecast swaps
        // back; the current temperature now reads 24 in Celsius.
        host.findViewById(R.id.weather_layout).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.weather_forecast).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.weather_layout).getVisibility());
        host.findViewById(R.id.weather_forecast).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.weather_layout).getVisibility());
        assertEquals("24°C", text(host, R.id.weather_temperature));

        host.findViewById(R.id.time).performClick();
        // Tapping the clock starts the clock app's action as getWeatherAppAction reports it.
        assertEquals(WeatherWidgetUtils.getWeatherAppAction(app), shadowOf(activity).getNextStartedActivity().getAction());
        LockerActivity.keyguardMediator.dismiss(true);

        // l_weather shows the same stored weather in the Celsius unit chosen on normal, so it
        // starts at 24°C.
        host = showLock("l_weather");
        assertEquals("24°C", text(host, R.id.temperature_text));
        assertEquals("Parma", text(host, R.id.location_text));
        host.findViewById(R.id.unit_button).performClick();
        // Back to F through the rounded C values: 17 C is 63 F again, as stored before.
        assertEquals("63 ~ 77°F", text(host, R.id.today_range_text));
        // The temperature and condition layouts swap on tap, as normal's did.
        host.findViewById(R.id.temperature_layout).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.condition_layout).getVisibility());
        host.findViewById(R.id.condition_layout).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.temperature_layout).getVisibility());
        // A refresh after the unit button refetches in Fahrenheit, 75 again.
        refreshFromServer(host.findViewById(R.id.refresh_icon));
        assertEquals("75°F", text(host, R.id.temperature_text));
        assertTrue(text(host, R.id.lastupdate_text).startsWith("Last update "));
    }

    private static java.util.List<Integer> widgetIds(ViewGroup pager) {
        // Collects ids of AppWidgetHostView children only; a ViewPager keeps just the pages next
        // to the current one as children, so the caller selects a page first.
        java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof AppWidgetHostView) {
                ids.add(((AppWidgetHostView) pager.getChildAt(i)).getAppWidgetId());
            }
        }
        return ids;
    }

    /** normal's pager shows the widgets stored in key_widget_id; its add page picks one that LockerActivity adds. */
    @Test
    public void normalPagerShowsAndAddsLockScreenWidgets() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, "com.example.ClockWidget");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Widget 5 is bound, so the stored list names the add page and a real widget.
        widgets.addBoundWidget(5, info);
        // -2 stands for the add page.
        prefs.edit().putString("key_widget_id", "-2,5,").commit();
        ViewPager pager = (ViewPager) showLock("normal").findViewById(R.id.keyguard_widget_pager);
        // The lock's widget host is listening while the lock shows.
        assertTrue(shadowOf(LockerActivity.appWidgetHost).isListening());
        // The add page, widget 5, the clock-and-weather page (shown first).
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2, the last of the three pages, is current.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(widgetIds(pager).contains(5));

        // Selecting page 0 brings the add page into the pager's children; the idle lets the scroll
        // finish.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The next id allocated by LockerActivity's host will be 9.
        shadowOf(LockerActivity.appWidgetHost).setAppWidgetIdToAllocate(9);
        View add = null;
        // The add page is taken as a TextView child and then checked by its label.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof TextView) {
                add = pager.getChildAt(i);
            }
        }
        assertEquals(app.getString(R.string.kg_add_widget), ((TextView) add).getText().toString());
        // Clicking it starts ACTION_APPWIDGET_PICK for a result with request code 1.
        add.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // Widget 9 is bound before the result comes back so the pager can host it; RESULT_OK with
        // id 9 makes the list "9,-2,5,", new id first.
        widgets.addBoundWidget(9, info);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("9,-2,5,", prefs.getString("key_widget_id", null));
        // Read again from the current host instance; it now has four pages, and page 0 holds
        // widget 9.
        pager = (ViewPager) KeyguardHostView.instance.findViewById(R.id.keyguard_widget_pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(widgetIds(pager).contains(9));
    }

    /** With a PIN, l_weather's camera swipe and l_kk_widget's unlock swipe bring the PIN view over the theme first. */
    @Test
    public void secureSwipesShowThePinViewFirst() {
        // View type 1 again sets up the PIN for both themes below.
        SettingsUtil.setPasswordViewType(app, 1);
        KeyguardHostView host = showLock("l_weather");
        // A left drag on l_weather would launch the camera; with a PIN nothing starts,
        // callFromLockFlag is raised, the card is hidden and the password view is shown.
        drag(host.findViewById(R.id.weather_container), -300, 0);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(SettingsUtil.callFromLockFlag);
        assertEquals(View.GONE, host.findViewById(R.id.weather_container).getVisibility());
        assertNotNull(host.findViewById(R.id.keyguard_password_view));
        // Cleared by hand so the flag does not carry into the l_kk_widget part.
        SettingsUtil.callFromLockFlag = false;

        // Widget 7 with an empty provider info is enough to fill the widget container.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, new AppWidgetProviderInfo());
        store("key_l_kk_widget_theme_widget_id", "7");
        host = showLock("l_kk_widget");
        // An up drag on top_layout keeps the activity; the PIN view shows in
        // kk_widget_security_container while the widget container is hidden.
        drag(host.findViewById(R.id.top_layout), 0, -300);
        assertFalse(activity.isFinishing());
        ViewGroup security = (ViewGroup) host.findViewById(R.id.kk_widget_security_container);
        assertEquals(View.VISIBLE, security.getVisibility());
        assertNotNull(security.findViewById(R.id.keyguard_password_view));
        assertEquals(View.GONE, host.findViewById(R.id.widget_container).getVisibility());
    }

    /** Records the expansion, which Robolectric's StatusBarManager does not. */
    @Implements(StatusBarManager.class)
    public static class ShadowExpandingStatusBar {
        /**
         * Static and only ever set to true here; the one test that uses this shadow reads it after
         * its own down drag.
         */
        static boolean expanded;

        @Implementation
        protected void expandNotificationsPanel() {
            expanded = true;
        }
    }

    /** android_l's handle: locked or missing panels stay as they were; down expands the status bar. */
    @Test
    @Config(shadows = ShadowExpandingStatusBar.class)
    public void androidLHandleKeepsPanelsAndExpandsStatusBar() {
        KeyguardHostView host = showLock("android_l");
        View handle = host.findViewById(R.id.touch_handle_area);
        // With panels locked, a short down drag leaves the bottom panel visible.
        KeyguardHostView.panelsLocked = true;
        drag(handle, 0, 100);
        assertEquals(View.VISIBLE, host.findViewById(R.id.host_bottom_panel).getVisibility());
        KeyguardHostView.panelsLocked = false;
        // With no bottom panel, a horizontal drag leaves the top panel visible.
        KeyguardHostView.bottomPanel = null;
        drag(handle, 100, 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.host_top_panel).getVisibility());
        // A full down drag expands the notification panel, which the shadow records.
        drag(handle, 0, 300);
        assertTrue(ShadowExpandingStatusBar.expanded);
    }

    /** l_weather's card: panels come back after a locked or cancelled drag, a missing left panel is passed over, a re-attached card takes weather broadcasts. */
    @Test
    public void weatherCardRestoresPanelsAndTakesBroadcastsAfterReattach() {
        KeyguardHostView host = showLock("l_weather");
        View card = host.findViewById(R.id.weather_container);
        // With panels locked, a short down drag on the card leaves the left panel visible.
        KeyguardHostView.panelsLocked = true;
        drag(card, 0, 100);
        assertEquals(View.VISIBLE, host.findViewById(R.id.host_left_panel).getVisibility());
        KeyguardHostView.panelsLocked = false;
        // A cancelled drag also leaves the top panel visible.
        drag(card, 0, 100, MotionEvent.ACTION_CANCEL);
        assertEquals(View.VISIBLE, host.findViewById(R.id.host_top_panel).getVisibility());

        // Removing and re-adding the weather view detaches and re-attaches it; the blanked
        // last-update text shows whether the broadcast sent after re-attaching is handled.
        View view = LockTestSupport.find(host, KeyguardL_WeatherModeView.class);
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        parent.addView(view);
        ((TextView) view.findViewById(R.id.lastupdate_text)).setText("");
        app.sendBroadcast(new Intent(KeyguardL_WeatherModeView.weatherFilterAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(view, R.id.lastupdate_text).startsWith("Last update "));
        // One more detach and attach runs before the panel check, and the card keeps working
        // afterwards.
        parent.removeView(view);
        parent.addView(view);

        // With leftPanel null, the right drag is passed over to the dialer.
        KeyguardHostView.leftPanel = null;
        drag(card, 300, 0);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** l_kk_widget inflated again in the same process: security hides the new view's extra panel. */
    @Test
    public void reinflatedWidgetThemeHidesItsOwnExtraPanel() {
        // A first l_kk_widget lock is shown and dismissed, so the view inflated next comes second
        // in the same process.
        showLock("l_kk_widget");
        LockerActivity.keyguardMediator.dismiss(true);
        // Inflated by hand, outside any lock; showSecurityView with PIN must hide this second
        // view's own extra_layout.
        View second = View.inflate(activity, R.layout.kkview_android, null);
        KeyguardL_KKWidgetModeView.showSecurityView(LockTestSupport.find(second, KeyguardL_KKWidgetModeView.class),
                KeyguardSecurityModel.SecurityMode.PIN);
        assertEquals(View.GONE, second.findViewById(R.id.extra_layout).getVisibility());
    }

    /** Offline, refresh only says so for 5 s; the tap on the handle shows the hint, which hides again after 3 s. */
    @Test
    public void offlineRefreshAndHandleHintTimeOut() throws Exception {
        // A location id but no active network, so the refresh cannot fetch.
        prefs.edit().putString("key_weather_location_id", "7002").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        KeyguardHostView host = showLock("normal");
        // Tapping refresh shows swipeupTV_empty_weather, and 5 s of looper time hides it again.
        host.findViewById(R.id.button_refresh).performClick();
        View empty = host.findViewById(R.id.swipeupTV_empty_weather);
        assertEquals(View.VISIBLE, empty.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, empty.getVisibility());
        LockerActivity.keyguardMediator.dismiss(true);

        host = showLock("android_l");
        // A zero-length drag is a tap on the handle: it shows host_hint_view, which is gone 3 s
        // later, and the lock stays.
        drag(host.findViewById(R.id.touch_handle_area), 0, 0);
        View hint = host.findViewById(R.id.host_hint_view);
        assertEquals(View.VISIBLE, hint.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
