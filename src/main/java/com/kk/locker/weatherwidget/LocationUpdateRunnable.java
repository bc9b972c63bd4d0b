package com.kk.locker.weatherwidget;

import android.location.LocationManager;

final class LocationUpdateRunnable implements Runnable {
    private final LocationManager locationManager;

    LocationUpdateRunnable(LocationManager service) {
        this.locationManager = service;
    }

    @Override
    public final void run() {
        try {
            // A zero interval and zero distance ask for every network fix. A SecurityException or
            // a missing provider is only printed.
            locationManager.requestLocationUpdates("network", 0L, 0.0F, WeatherWidgetUtils.locationListener);
            com.kk.locker.weatherwidget.WeatherWidgetUtils.updateWeather();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
