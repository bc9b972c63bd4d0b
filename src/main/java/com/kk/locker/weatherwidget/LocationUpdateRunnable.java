/*
 * Registers the shared location listener for network updates with no minimum time or distance,
 * then asks for a weather update right away. Any exception is printed and ignored.
 */
package com.kk.locker.weatherwidget;

import android.location.LocationManager;

final class LocationUpdateRunnable implements Runnable {
    private final LocationManager locationManager;

    LocationUpdateRunnable(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public final void run() {
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, WeatherWidgetUtils.locationListener);
            WeatherWidgetUtils.updateWeather();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
