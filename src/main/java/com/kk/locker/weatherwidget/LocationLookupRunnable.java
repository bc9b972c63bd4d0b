/*
 * Opens a place lookup for one latitude and longitude and stores the open connection in the static
 * YahooWeatherApiClient.connection. lookupWoeids then reads the response from that field.
 */
package com.kk.locker.weatherwidget;

import android.location.Location;

import java.io.IOException;

final class LocationLookupRunnable implements Runnable {
    private final Location location;

    LocationLookupRunnable(Location location) {
        this.location = location;
    }

    @Override
    public final void run() {
        try {
            String url = "https://where.yahooapis.com/v1/places.q('" + this.location.getLatitude() + "," + this.location.getLongitude() + "')?appid=YOUR_YAHOO_APP_ID";
            YahooWeatherApiClient.connection = WeatherWidgetUtils.openConnection(url);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
