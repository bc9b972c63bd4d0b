/*
 * Passes system location events to WeatherWidgetUtils. A new fix replaces the stored location and
 * triggers a weather update. An enabled provider supplies its last known fix, and a temporarily
 * unavailable status triggers an update using whatever location is stored.
 */
package com.kk.locker.weatherwidget;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.kk.locker.config.LockerApplication;

final class WeatherLocationListener implements LocationListener {
    @Override
    public final void onLocationChanged(Location location) {
        // Drops every pending callback and message on the shared handler first, so queued work
        // does not run against the old location.
        WeatherWidgetUtils.handler.removeCallbacksAndMessages(null);
        WeatherWidgetUtils.setLocation(location);
        WeatherWidgetUtils.updateWeather();
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // getLastKnownLocation may return null, and that value is passed on as is.
        WeatherWidgetUtils.setLocation(LockerApplication.getLocationManager().getLastKnownLocation(provider));
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            WeatherWidgetUtils.updateWeather();
        }
    }
}
