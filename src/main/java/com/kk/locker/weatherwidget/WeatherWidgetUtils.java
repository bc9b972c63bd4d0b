package com.kk.locker.weatherwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;

import com.kk.locker.config.LockerApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherWidgetUtils {
    /**
     * The place service (search by name, lookup by coordinates) and the forecast service. The
     * default preferences key_weather_places_address and key_weather_forecast_address replace
     * these prefixes, e.g. with "http://127.0.0.1:8080" for a local server.
     */
    static final String PLACES_ADDRESS = "https://where.yahooapis.com";
    static final String FORECAST_ADDRESS = "https://weather.yahooapis.com";

    public static LocationListener locationListener = new WeatherLocationListener();
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last network fix, used by AsyncTaskScan in automatic mode.
     */
    static Location location;

    public static HttpURLConnection openConnection(String url) throws IOException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LockerApplication.getAppContext());
        if (url.startsWith(PLACES_ADDRESS)) {
            url = prefs.getString("key_weather_places_address", PLACES_ADDRESS) + url.substring(PLACES_ADDRESS.length());
        } else if (url.startsWith(FORECAST_ADDRESS)) {
            url = prefs.getString("key_weather_forecast_address", FORECAST_ADDRESS) + url.substring(FORECAST_ADDRESS.length());
        }
        return (HttpURLConnection) new URL(url).openConnection();
    }

    public static void setLocation(Location location) {
        WeatherWidgetUtils.location = location;
    }

    /**
     * Refreshes with the last fix. Without a fix it does nothing: the location listener calls it
     * again when one arrives.
     */
    public static void updateWeather() {
        if (location != null) {
            new AsyncTaskScan().execute();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True once a place is chosen or automatic location is on.
     */
    public static boolean isWeatherEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("key_weather_auto_search_mode", false) || prefs.getString("key_weather_location_id", null) != null;
    }

    public static String getWeatherAppAction(Context context) {
        return AlarmClock.ACTION_SHOW_ALARMS;
    }
}
