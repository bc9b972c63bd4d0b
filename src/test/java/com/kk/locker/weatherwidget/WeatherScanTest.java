/*
 * Drives AsyncTaskScan against a LocalWeatherServer whose address goes into both weather address
 * preferences before each test, then reads back what the scan stored in weather_data.db, whether
 * it sent the com.kk.lock.weatherfilter broadcast and what it logged under the weatherscan tag.
 * Each test sets the place preferences first, then either waits on runScan or, when the scan needs
 * a location fix, simulates the fix and polls with waitForBroadcast.
 */
package com.kk.locker.weatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.kk.locker.R;
import com.kk.locker.theme.KeyguardWeatherModeView;
import com.kk.locker.weatherwidget.server.LocalWeatherServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The forecast of the chosen (or located) place is fetched from the local server and stored. */
@RunWith(RobolectricTestRunner.class)
public class WeatherScanTest {
    private Application app;
    private SharedPreferences prefs;
    private LocalWeatherServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both the places and the forecast address preferences then point at this server, and
        // stopServer shuts it after each test.
        server = LocalWeatherServer.start(0);
        prefs.edit().putString("key_weather_places_address", server.getAddress())
                .putString("key_weather_forecast_address", server.getAddress()).commit();
        // Clears a fix that a previous test may have set through the same static call, so
        // automatic mode starts without one.
        WeatherWidgetUtils.setLocation(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitForBroadcast(Application app) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; each round runs the main looper's pending
        // tasks so work posted there can send the broadcast.
        for (int i = 0; i < 500 && !sentWeatherBroadcast(app); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no com.kk.lock.weatherfilter broadcast", sentWeatherBroadcast(app));
    }

    static boolean sentWeatherBroadcast(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.kk.lock.weatherfilter".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The stored row as "column=value" pairs, or null without one. */
    static String storedRow(Application app, String... columns) {
        // Opening creates an empty database when the scan never wrote one; the SELECT then throws
        // for the missing table and the catch gives null.
        SQLiteDatabase db = app.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM weather_data", null);
            // Zero rows or more than one both give null, so a non-null result means exactly one
            // stored forecast.
            if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
                return null;
            }
            StringBuilder row = new StringBuilder();
            for (String column : columns) {
                // A null column value is appended as the text null, which the day check looks for.
                row.append(column).append('=').append(cursor.getString(cursor.getColumnIndex(column))).append(' ');
            }
            cursor.close();
            return row.toString().trim();
        } catch (android.database.sqlite.SQLiteException noTable) {
            return null;
        } finally {
            db.close();
        }
    }

    private void runScan() throws Exception {
        // get blocks up to ten seconds for the background work and throws TimeoutException past
        // that; idle then runs what the scan posted to the main looper.
        new AsyncTaskScan().execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenPlaceForecastIsStoredAndBroadcast() throws Exception {
        prefs.edit().putString("key_weather_location_id", "7002").putString("key_weather_location_name", "Parma").commit();
        runScan();

        // Parma is 24 C now and 17..25 C today in the server's table; the default unit is F.
        assertEquals("temperature=75 conditionCode=32 conditionText=Sunny location=Parma, Emilia-Romagna "
                + "todayLow=63 todayHigh=77 todayForecastConditionCode=32",
                storedRow(app, "temperature", "conditionCode", "conditionText", "location", "todayLow", "todayHigh", "todayForecastConditionCode"));
        // Only presence is checked for the day columns; the day-after-tomorrow text and high must
        // match exactly.
        String days = storedRow(app, "todayDay", "tomorrowDay", "theDayAfterTomorrowDay", "theDayAfterTomorrowForecastText", "theDayAfterTomorrowHigh");
        assertFalse(days, days.contains("null"));
        assertTrue(days, days.endsWith("theDayAfterTomorrowForecastText=Partly Cloudy theDayAfterTomorrowHigh=75"));
        assertTrue(sentWeatherBroadcast(app));
        // The theme views draw the new forecast on that broadcast.
        assertEquals(75, KeyguardWeatherModeView.weatherData.temperature);
    }

    @Test
    public void automaticModeLooksUpTheNetworkFix() throws Exception {
        prefs.edit().putBoolean("key_weather_auto_search_mode", true).commit();
        runScan();
        // No fix yet: the scan asked the location manager for one.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.30);
        fix.setTime(System.currentTimeMillis());
        // The fix reaches the listener the scan registered, and the scan carries on from there
        // after runScan has returned, so the test polls for the broadcast.
        shadowOf(manager).simulateLocation(fix);
        waitForBroadcast(app);

        // The place found for the coordinates is also saved as the chosen place name.
        assertEquals("Paris", prefs.getString("key_weather_location_name", null));
        assertEquals("location=Paris, Ile-de-France conditionCode=30", storedRow(app, "location", "conditionCode"));
    }

    @Test
    public void failedFetchesStoreNothingAndSaySo() throws Exception {
        String error = app.getString(R.string.weather_fetch_error);
        // A place id the service does not know.
        prefs.edit().putString("key_weather_location_id", "424242").putString("key_weather_location_name", "Nowhere").commit();
        runScan();
        assertNull(storedRow(app, "temperature"));
        assertTrue(loggedError(error));

        // A fix far from every known place.
        ShadowLog.clear();
        prefs.edit().putBoolean("key_weather_auto_search_mode", true).commit();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(0.5);
        fix.setLongitude(-30.0);
        WeatherWidgetUtils.setLocation(fix);
        runScan();
        assertNull(storedRow(app, "temperature"));
        assertTrue(loggedError(error + ": No WOEIDs found nearby."));
        // The failed lookup leaves the name saved in the first part of the test.
        assertEquals("Nowhere", prefs.getString("key_weather_location_name", null));

        // A server that does not answer.
        ShadowLog.clear();
        server.stop();
        // Automatic mode off and a place id other than the unknown one, so only the stopped server
        // can make this scan fail.
        prefs.edit().putBoolean("key_weather_auto_search_mode", false).putString("key_weather_location_id", "7001").commit();
        runScan();
        assertNull(storedRow(app, "temperature"));
        assertTrue(loggedError(error));
        // Broadcasts are recorded for the whole test, so this shows that none of its three scans
        // sent one.
        assertFalse(sentWeatherBroadcast(app));
    }

    private static boolean loggedError(String message) {
        // Whole-message match: the second case expects the error text followed by the lookup's own
        // reason.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("weatherscan")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
