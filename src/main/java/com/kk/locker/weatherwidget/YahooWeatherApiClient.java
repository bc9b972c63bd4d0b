/*
 * Talks to the place and weather web services through one static connection field. Each request
 * runnable opens a connection into that field, the method here parses its XML stream with the
 * shared pull parser factory, and a finally block disconnects it. lookupWoeids turns a device
 * position into an ordered list of candidate woeids. getWeather tries those woeids in turn until a
 * feed yields both a condition code and a temperature. searchPlaces turns a typed prefix into
 * results for the chooser. The connection field is the state these calls hand from runnable to
 * parser.
 */
package com.kk.locker.weatherwidget;

import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.kk.locker.config.LockerApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YahooWeatherApiClient {

    /**
     * WeatherFeedParser reads this value each time it builds a feed request.
     */
    static String units;
    static XmlPullParserFactory parserFactory;
    /**
     * Written by each request runnable, then read and disconnected by the method that ran it.
     * After disconnect it still refers to the closed connection.
     */
    static HttpURLConnection connection;

    static {
        // The factory is namespace-aware, so getName returns local tag names. If it cannot be
        // created, the exception is swallowed and parserFactory stays null.
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
        }
        connection = null;
    }

    public static void setUnits(String units) {
        YahooWeatherApiClient.units = units;
    }

    public static String getUnits() {
        return units;
    }

    /**
     * Tries each woeid in list order and returns the first result whose code is not -1 and whose
     * temperature is not Integer.MIN_VALUE. For woeids [A, B], if A's feed reports code -1, B is
     * fetched next. Returns null when the list is empty or no feed qualifies.
     */
    public static WeatherData getWeather(YahooWeatherApiClient$LocationInfo location) throws CantGetWeatherException {
        WeatherData weather = null;

        try {
            Iterator woeidIterator = location.woeids.iterator();

            while (woeidIterator.hasNext()) {
                String woeid = (String) woeidIterator.next();
                weather = fetchWeatherFromFeed(woeid, location.name);
                if (weather != null && weather.conditionCode != -1 && weather.temperature != Integer.MIN_VALUE) {
                    return weather;
                }
            }
        } catch (Exception e) {
            // Any exception, including a CantGetWeatherException from one woeid, ends the loop, so
            // the remaining woeids are not tried.
            throw new CantGetWeatherException(true, 2131296555);
        }

        return null;
    }

    /**
     * Runs WeatherFeedParser on the calling thread, then always disconnects the shared connection.
     * A malformed number is rethrown as CantGetWeatherException with the NumberFormatException as
     * its cause. Other parse errors are handled inside run, and a partly filled object comes back.
     */
    private static WeatherData fetchWeatherFromFeed(String woeid, String locationName) throws CantGetWeatherException {
        WeatherData weatherData = new WeatherData();

        try {
            new WeatherFeedParser(woeid, weatherData, locationName).run();
        } catch (NumberFormatException nf) {
            throw new CantGetWeatherException(true, 2131296555, "Error parsing weather feed XML.", nf);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }

        return weatherData;
    }

    /**
     * Turns a position into candidate woeids. First comes the text of the last woeid element, then
     * every woeid attribute on locality* and admin* tags, sorted by tag name. For example, top id
     * T plus locality1=L, admin2=B and admin1=A gives [T, A, B, L]. Throws CantGetWeatherException
     * when no id is found or when reading the request or the XML fails.
     */
    public static YahooWeatherApiClient$LocationInfo lookupWoeids(Location location) throws CantGetWeatherException {
        YahooWeatherApiClient$LocationInfo queriedLocation = new YahooWeatherApiClient$LocationInfo();
        String weakLocId = null;
        ArrayList candidates = new ArrayList();

        try {
            // Runs on the calling thread and leaves its connection in the static field that is
            // read next.
            new LocationLookupRunnable(location).run();
            XmlPullParser parser = parserFactory.newPullParser();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                parser.setInput(new InputStreamReader(connection.getInputStream()));
            }

            // These flags mark that the next TEXT event belongs to a woeid element or to a Town
            // tag. Every END_TAG clears both.
            boolean inWoeidTag = false;
            boolean inTownTag = false;

            String lname;
            for (int pullEvent = parser.getEventType(); pullEvent != XmlPullParser.END_DOCUMENT; pullEvent = parser.next()) {
                // lname is null on TEXT events. Each use below checks for START_TAG first, so
                // startsWith never runs on null.
                lname = parser.getName();
                String attrName;
                if (pullEvent == XmlPullParser.START_TAG && "woeid".equals(lname)) {
                    inWoeidTag = true;
                } else if (pullEvent == XmlPullParser.TEXT && inWoeidTag) {
                    weakLocId = parser.getText();
                }

                // startsWith also matches numbered tags such as locality1 or admin2.
                if (pullEvent == XmlPullParser.START_TAG && (lname.startsWith("locality") || lname.startsWith("admin"))) {
                    for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
                        attrName = parser.getAttributeName(i);
                        if ("type".equals(attrName) && "Town".equals(parser.getAttributeValue(i))) {
                            inTownTag = true;
                        } else if ("woeid".equals(attrName)) {
                            String woeid = parser.getAttributeValue(i);
                            if (!TextUtils.isEmpty(woeid)) {
                                candidates.add(new Pair(lname, woeid));
                            }
                        }
                    }
                } else if (pullEvent == XmlPullParser.TEXT && inTownTag) {
                    // A Town tag's text becomes the name and is saved to preferences right away,
                    // replacing the name the chooser stored under the same key.
                    queriedLocation.name = parser.getText();
                    PreferenceManager.getDefaultSharedPreferences(LockerApplication.getAppContext()).edit().putString("key_weather_location_name", queriedLocation.name).commit();
                }

                if (pullEvent == XmlPullParser.END_TAG) {
                    inWoeidTag = false;
                    inTownTag = false;
                }
            }

            // The woeid element's id goes ahead of the sorted attribute ids, so getWeather tries
            // it first.
            if (!TextUtils.isEmpty(weakLocId)) {
                queriedLocation.woeids.add(weakLocId);
            }

            // Sorting by tag name puts admin* before locality*, and Collections.sort keeps equal
            // names in the order they were parsed.
            Collections.sort(candidates, new PairFirstComparator());
            Iterator candidateIterator = candidates.iterator();

            while (candidateIterator.hasNext()) {
                Pair candidate = (Pair) candidateIterator.next();
                queriedLocation.woeids.add((String) candidate.second);
            }

            // Candidates with empty ids were skipped above. An empty final list is an error, so a
            // returned LocationInfo always has at least one woeid.
            if (queriedLocation.woeids.size() <= 0) {
                throw new CantGetWeatherException(true, 2131296555, "No WOEIDs found nearby.");
            }
        } catch (IOException e) {
            throw new CantGetWeatherException(true, 2131296555, "Error parsing place search XML", e);
        } catch (XmlPullParserException e) {
            throw new CantGetWeatherException(true, 2131296555, "Error parsing place search XML", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }

        return queriedLocation;
    }

    /**
     * Returns places that match a typed prefix, in feed order. Each has a display name of the
     * place name and admin1 joined by ", ", plus a country. The result is never null: I/O, XML and
     * null-pointer errors are logged, and the places completed before the error are still
     * returned.
     */
    public static List searchPlaces(String query) {
        LogUtils.d("weatherclient", "Autocompleting locations starting with \'" + query + "\'");
        ArrayList results = new ArrayList();

        try {
            // Opens the connection synchronously; PlaceSearchRunnable builds the URL from the
            // query.
            new PlaceSearchRunnable(query).run();
            XmlPullParser parser = parserFactory.newPullParser();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                parser.setInput(new InputStreamReader(connection.getInputStream()));
            }

            // Text for the current place collects here and is combined only when the closing place
            // tag arrives.
            YahooWeatherApiClient$LocationSearchResult place = null;
            String placeText = null;
            String countryText = null;
            String adminText = null;
            StringBuilder display = new StringBuilder();
            // 0: outside a place, 1: inside a place, 2-5: reading woeid, name, country, admin1
            byte state = 0;

            int pullEvent;
            for (pullEvent = parser.getEventType(); pullEvent != XmlPullParser.END_DOCUMENT; pullEvent = parser.next()) {
                String name = parser.getName();
                if (pullEvent == XmlPullParser.START_TAG) {
                    switch (state) {
                        case 0:
                            if ("place".equals(name)) {
                                // A new place clears the collected text, so values from the
                                // previous place do not carry over.
                                place = new YahooWeatherApiClient$LocationSearchResult();
                                adminText = null;
                                countryText = null;
                                placeText = null;
                                state = 1;
                            }
                            break;
                        case 1:
                            // Any other child tag leaves the state at 1, so its text is ignored.
                            if ("name".equals(name)) {
                                state = 3;
                            } else if ("woeid".equals(name)) {
                                state = 2;
                            } else if ("country".equals(name)) {
                                state = 4;
                            } else if ("admin1".equals(name)) {
                                state = 5;
                            }
                    }
                } else if (pullEvent == XmlPullParser.TEXT) {
                    switch (state) {
                        case 2:
                            place.woeid = parser.getText();
                            break;
                        case 3:
                            placeText = parser.getText();
                            break;
                        case 4:
                            countryText = parser.getText();
                            break;
                        case 5:
                            adminText = parser.getText();
                    }
                } else if (pullEvent == XmlPullParser.END_TAG) {
                    if ("place".equals(name)) {
                        // Name "Springfield" with admin1 "Illinois" gives "Springfield, Illinois".
                        // With no admin1 the name is just "Springfield", and with neither it is
                        // empty.
                        display.setLength(0);
                        if (!TextUtils.isEmpty(placeText)) {
                            display.append(placeText);
                        }

                        if (!TextUtils.isEmpty(adminText)) {
                            if (display.length() > 0) {
                                display.append(", ");
                            }

                            display.append(adminText);
                        }

                        place.name = display.toString();
                        place.country = countryText;
                        results.add(place);
                        state = 0;
                    } else if (state != 0) {
                        state = 1;
                    }
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (XmlPullParserException xppe) {
            LogUtils.e("weatherclient", "Error parsing place search XML");
            xppe.printStackTrace();
        } catch (NullPointerException npe) {
            LogUtils.e("weatherclient", "Error parsing place search XML");
            npe.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }

        return results;
    }
}
