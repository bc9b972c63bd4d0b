/*
 * Opens a search for place names starting with the query, limited to ten results, and leaves the
 * connection for searchPlaces.
 */
package com.kk.locker.weatherwidget;

import java.io.IOException;

final class PlaceSearchRunnable implements Runnable {
    private final String query;

    PlaceSearchRunnable(String query) {
        this.query = query;
    }

    @Override
    public final void run() {
        try {
            // Keeps only letters, digits, underscores and spaces, then encodes the spaces: "St.
            // Louis" becomes "St%20Louis", followed by an encoded asterisk.
            String url = "https://where.yahooapis.com/v1/places.q('" + this.query.replaceAll("[^\\w ]+", "").replaceAll(" ", "%20") + "%2A');count=10?appid=YOUR_YAHOO_APP_ID";
            YahooWeatherApiClient.connection = WeatherWidgetUtils.openConnection(url);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
