/*
 * Runs a forecast refresh off the main thread: doInBackground picks the place from the default
 * preferences, sets the feed's units, asks YahooWeatherApiClient for the forecast and saves it,
 * while onPostExecute, back on the main thread, hands the result to three theme views' static
 * fields and broadcasts. It reads the shared fix in WeatherWidgetUtils.location, and with no fix
 * in automatic mode it posts a location request to WeatherWidgetUtils.handler instead of fetching.
 * Every early exit returns null, which onPostExecute ignores, so the last stored forecast and the
 * views stay unchanged.
 */
package com.kk.locker.weatherwidget;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.kk.locker.config.LockerApplication;
import com.kk.locker.theme.KeyguardL_WeatherModeView;
import com.kk.locker.theme.KeyguardWeatherModeView;
import com.kk.locker.theme.htc.KeyguardHTCModeView;

/**
 * Fetches the forecast for the chosen place (or, in automatic mode, for the last network fix),
 * stores it as the one row of table weather_data in weather_data.db and broadcasts
 * com.kk.lock.weatherfilter for the theme views. A failed fetch stores nothing and is logged.
 */
public class AsyncTaskScan extends AsyncTask<Integer, Void, WeatherData> {

    /**
     * Takes no arguments; the Integer parameters of execute are never read.
     */
    public AsyncTaskScan() {
    }

    @Override
    protected WeatherData doInBackground(Integer... params) {
        Context context = LockerApplication.getAppContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The unit setting, "F" by default, is lowercased to "f" and set on the client before any
        // request goes out.
        YahooWeatherApiClient.setUnits(prefs.getString("key_weather_sign", "F").toLowerCase());
        try {
            YahooWeatherApiClient$LocationInfo locationInfo;
            // Automatic mode wins over a stored place id when both are set.
            if (prefs.getBoolean("key_weather_auto_search_mode", false)) {
                if (WeatherWidgetUtils.location == null) {
                    // No fix yet: ask for one. The location listener starts the next scan.
                    WeatherWidgetUtils.handler.post(new LocationUpdateRunnable(LockerApplication.getLocationManager()));
                    // The request goes through the main-thread handler; this run ends without
                    // data.
                    return null;
                }
                // Turns the fix's coordinates into place ids for the forecast request.
                locationInfo = YahooWeatherApiClient.lookupWoeids(WeatherWidgetUtils.location);
            } else {
                String woeid = prefs.getString("key_weather_location_id", null);
                // Manual mode with no place chosen fetches nothing and logs nothing.
                if (woeid == null) {
                    return null;
                }
                // Builds the place by hand from the stored id and display name; the name may be
                // null.
                locationInfo = new YahooWeatherApiClient$LocationInfo();
                locationInfo.woeids.add(woeid);
                locationInfo.name = prefs.getString("key_weather_location_name", null);
            }
            WeatherData weatherData = YahooWeatherApiClient.getWeather(locationInfo);
            if (weatherData == null) {
                // A null forecast is logged and nothing is written, so the stored row stays.
                LogUtils.e("weatherscan", context.getString(2131296555));
                return null;
            }
            // Saved on the worker thread, before onPostExecute broadcasts, so readers of the
            // database already see the new row.
            saveWeatherData(context, weatherData);
            return weatherData;
        } catch (CantGetWeatherException e) {
            // Logs the resource text plus ": " and the detail when the exception carries one, e.g.
            // "<text>: <detail>".
            LogUtils.e("weatherscan", context.getString(e.messageId) + (e.getMessage() != null ? ": " + e.getMessage() : ""));
            return null;
        }
    }

    @Override
    protected void onPostExecute(WeatherData weatherData) {
        // Null from any early return leaves the views and their static data untouched.
        if (weatherData != null) {
            // The theme views draw these on the broadcast.
            KeyguardWeatherModeView.weatherData = weatherData;
            KeyguardL_WeatherModeView.weatherData = weatherData;
            KeyguardHTCModeView.weatherData = weatherData;
            // Sent after all three static fields are set, so a receiver reading them on this
            // broadcast sees the new forecast.
            LockerApplication.getAppContext().sendBroadcast(new Intent("com.kk.lock.weatherfilter"));
        }
    }

    private static void saveWeatherData(Context context, WeatherData weatherData) {
        // Opened and closed on each save; MODE_PRIVATE keeps the file to this app.
        SQLiteDatabase db = context.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        // Creates the table on the first save only; its column names must match the ContentValues
        // keys below or the insert drops the row.
        db.execSQL("CREATE TABLE IF NOT EXISTS weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, "
                + "location VARCHAR, todayForecastConditionCode SMALLINT, "
                + "todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, "
                + "tomorrowForecastConditionCode SMALLINT, "
                + "tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, "
                + "theDayAfterTomorrowForecastConditionCode SMALLINT, "
                + "theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, "
                + "theDayAfterTomorrowDay VARCHAR)");
        ContentValues values = new ContentValues();
        values.put("temperature", weatherData.temperature);
        values.put("conditionCode", weatherData.conditionCode);
        values.put("conditionText", weatherData.conditionText);
        values.put("location", weatherData.location);
        values.put("todayForecastConditionCode", weatherData.todayForecastConditionCode);
        values.put("todayLow", weatherData.todayLow);
        values.put("todayHigh", weatherData.todayHigh);
        values.put("todayForecastText", weatherData.todayForecastText);
        values.put("todayDay", weatherData.todayDay);
        values.put("tomorrowForecastConditionCode", weatherData.tomorrowForecastConditionCode);
        values.put("tomorrowLow", weatherData.tomorrowLow);
        values.put("tomorrowHigh", weatherData.tomorrowHigh);
        values.put("tomorrowForecastText", weatherData.tomorrowForecastText);
        values.put("tomorrowDay", weatherData.tomorrowDay);
        values.put("theDayAfterTomorrowForecastConditionCode", weatherData.theDayAfterTomorrowForecastConditionCode);
        values.put("theDayAfterTomorrowLow", weatherData.theDayAfterTomorrowLow);
        values.put("theDayAfterTomorrowHigh", weatherData.theDayAfterTomorrowHigh);
        values.put("theDayAfterTomorrowForecastText", weatherData.theDayAfterTomorrowForecastText);
        values.put("theDayAfterTomorrowDay", weatherData.theDayAfterTomorrowDay);
        // The views read the last row, so the new forecast replaces the old one.
        db.delete("weather_data", null, null);
        // The delete just before leaves the table with only this row; _id keeps counting up across
        // saves.
        db.insert("weather_data", null, values);
        db.close();
    }
}
