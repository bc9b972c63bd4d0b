/*
 * Drives WeatherSettingActivity against a LocalWeatherServer started on a free port, whose address
 * replaces both the places and the forecast address in the default preferences before every test.
 * One test types a query into the location chooser, waits for the background search to fill its
 * list, and picks the second result. It then checks the stored id, the stored name and the
 * summary, waits for the weather broadcast, and reads the temperature row written to
 * weather_data.db. The other test seeds a place, fetches through AsyncTaskScan directly, switches
 * the unit preference to Celsius and fetches again, so the stored temperature changes unit. The
 * expected numbers are what the local server answers for these places.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.locker.R;
import com.kk.locker.util.SettingsUtil;
import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.server.LocalWeatherServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather settings: pick a place found by name, and change the temperature unit. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingTest {
    /**
     * Set before each test; its shadow records every broadcast the app sends, which
     * sentWeatherBroadcast scans.
     */
    private Application app;
    private SharedPreferences prefs;
    /**
     * Started on port 0 so the system picks a free port; getAddress gives the real one, and
     * stopServer shuts it after each test.
     */
    private LocalWeatherServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Defaults go in first, so the two addresses written below are the values in effect;
        // commit writes them synchronously, before the activity or AsyncTaskScan reads them.
        SettingsUtil.initDefaultPreferences(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        server = LocalWeatherServer.start(0);
        prefs.edit().putString("key_weather_places_address", server.getAddress())
                .putString("key_weather_forecast_address", server.getAddress()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls done up to 500 times; each round runs 100 ms of main-looper time and then sleeps 20 ms
     * of real time so the search and fetch threads can progress, and after about 10 s of sleeping
     * the final assertion fails the test.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * True once any intent with the weather filter action has been broadcast from the app; the
     * first test waits for it before reading the database.
     */
    private boolean sentWeatherBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.kk.lock.weatherfilter".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the temperature column of the row moveToLast lands on; the caller must have stored at
     * least one row, since nothing checks that the cursor moved.
     */
    private int storedTemperature() {
        SQLiteDatabase db = app.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT temperature FROM weather_data", null);
        cursor.moveToLast();
        int temperature = cursor.getInt(0);
        cursor.close();
        db.close();
        return temperature;
    }

    @Test
    public void placeFoundByNameIsStoredAndFetched() throws Exception {
        WeatherSettingActivity activity = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
        // Opens the location chooser; the dialog fragment it shows is taken as the first fragment
        // in the activity's manager.
        PreferenceClicks.click(activity, "pre_weather_location");
        DialogFragment chooser = (DialogFragment) activity.getFragmentManager().getFragments().get(0);
        ((EditText) chooser.getDialog().findViewById(R.id.weather_location_query)).setText("par");
        final ListView list = (ListView) chooser.getDialog().findViewById(R.id.weather_location_list);
        // Typing "par" starts a search against the local server; the list is awaited until it
        // holds exactly two places.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Row 0's first line is the full place title; row 1's second line is its country.
        assertEquals("Paris, Ile-de-France", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Italy", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2)).getText().toString());

        // Clicking position 1 picks the second place; its id 7002 and name Parma are stored and
        // the name becomes the preference summary.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        assertEquals("7002", prefs.getString("key_weather_location_id", null));
        assertEquals("Parma", prefs.getString("key_weather_location_name", null));
        assertEquals("Parma", activity.findPreference("pre_weather_location").getSummary());
        // Choosing a place also fetches its weather; after the broadcast, the stored 75 is Parma's
        // 24 °C in Fahrenheit (24 × 9/5 + 32 = 75.2, stored as 75).
        idleUntil(this::sentWeatherBroadcast);
        assertEquals(75, storedTemperature());
    }

    @Test
    public void unitChangeRefetchesInTheNewUnit() throws Exception {
        // Paris is seeded directly and AsyncTaskScan runs synchronously with a 10 s bound, so no
        // activity is needed for the first fetch; the default unit stores 64.
        prefs.edit().putString("key_weather_location_id", "7001").putString("key_weather_location_name", "Paris").commit();
        new AsyncTaskScan().execute().get(10, TimeUnit.SECONDS);
        assertEquals(64, storedTemperature());

        WeatherSettingActivity activity = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
        // The summary starts at °F, the unit the fetch above used.
        assertEquals("°F", activity.findPreference("pre_temperature_unit").getSummary());
        // Entry 0 is Celsius: key_weather_sign becomes C, key_weather_unit_change is raised and
        // the summary follows.
        PreferenceClicks.choose(activity, "pre_temperature_unit", 0);
        assertEquals("C", prefs.getString("key_weather_sign", null));
        assertTrue(prefs.getBoolean("key_weather_unit_change", false));
        assertEquals("°C", activity.findPreference("pre_temperature_unit").getSummary());

        // The lock screen's weather view refreshes on key_weather_unit_change.
        new AsyncTaskScan().execute().get(10, TimeUnit.SECONDS);
        // The second fetch stores Celsius; 18 °C is 64.4 °F, the same reading stored as 64 before.
        assertEquals(18, storedTemperature());
    }
}
