/*
 * Downloads the weather feed for one woeid in the current units. It fills the given WeatherData in
 * place with current conditions, up to three daily forecasts and a display location. The
 * connection is stored in the shared static YahooWeatherApiClient.connection, and
 * fetchWeatherFromFeed disconnects it once run returns. I/O and XML errors are printed and leave
 * the object partly filled. A NumberFormatException from a bad number is not caught here and
 * escapes run to the caller.
 */
package com.kk.locker.weatherwidget;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class WeatherFeedParser implements Runnable {
    private final String woeid;
    private final WeatherData weather;
    private final String cityName;

    /**
     * weather is filled in place. cityName may be null or empty; it is used to extend or replace
     * the parsed location.
     */
    WeatherFeedParser(String woeid, WeatherData weather, String cityName) {
        this.woeid = woeid;
        this.weather = weather;
        this.cityName = cityName;
    }

    @Override
    public final void run() {
        try {
            // Units come from the static value set by setUnits, so every feed request in the
            // process uses the same choice.
            String url = (new StringBuilder("https://weather.yahooapis.com/forecastrss?w=")).append(this.woeid).append("&u=").append(YahooWeatherApiClient.getUnits()).toString();
            YahooWeatherApiClient.connection = WeatherWidgetUtils.openConnection(url);
            XmlPullParser parser = YahooWeatherApiClient.parserFactory.newPullParser();
            // The parser gets input only on a 200 response.
            if (YahooWeatherApiClient.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                parser.setInput(new InputStreamReader(YahooWeatherApiClient.connection.getInputStream()));
            }
            // The three flags act as a counter. The first forecast element fills today, the
            // second tomorrow and the third the day after. Later ones match no branch and are
            // skipped.
            boolean inFirstForecast = false;
            boolean inSecondForecast = false;
            boolean inThirdForecast = false;

            // Walks every pull event to the end of the document. Only start tags are examined, and
            // each matched tag has its attributes read right away.
            for (int pullEvent = parser.getEventType(); pullEvent != XmlPullParser.END_DOCUMENT; pullEvent = parser.next()) {
                if (pullEvent == XmlPullParser.START_TAG && "condition".equals(parser.getName())) {
                    // Attributes are scanned from last to first. An attribute missing from the tag
                    // leaves its field at the value it already had.
                    for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
                        if ("temp".equals(parser.getAttributeName(i))) {
                            // Integer.parseInt throws NumberFormatException on a value such as
                            // "72.5". It is not caught in run and reaches fetchWeatherFromFeed.
                            weather.temperature = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("code".equals(parser.getAttributeName(i))) {
                            weather.conditionCode = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("text".equals(parser.getAttributeName(i))) {
                            weather.conditionText = parser.getAttributeValue(i);
                        }
                    }
                } else if (pullEvent == XmlPullParser.START_TAG && "forecast".equals(parser.getName()) && !inFirstForecast) {
                    for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
                        if ("code".equals(parser.getAttributeName(i))) {
                            weather.todayForecastConditionCode = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("low".equals(parser.getAttributeName(i))) {
                            weather.todayLow = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("high".equals(parser.getAttributeName(i))) {
                            weather.todayHigh = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("text".equals(parser.getAttributeName(i))) {
                            weather.todayForecastText = parser.getAttributeValue(i);
                        } else if ("day".equals(parser.getAttributeName(i))) {
                            weather.todayDay = parser.getAttributeValue(i);
                        }
                    }
                    // Once set, this flag sends every later forecast tag past this branch.
                    inFirstForecast = true;
                } else if (pullEvent == XmlPullParser.START_TAG && "forecast".equals(parser.getName()) && inFirstForecast && !inSecondForecast && !inThirdForecast) {
                    for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
                        if ("code".equals(parser.getAttributeName(i))) {
                            weather.tomorrowForecastConditionCode = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("low".equals(parser.getAttributeName(i))) {
                            weather.tomorrowLow = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("high".equals(parser.getAttributeName(i))) {
                            weather.tomorrowHigh = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("text".equals(parser.getAttributeName(i))) {
                            weather.tomorrowForecastText = parser.getAttributeValue(i);
                        } else if ("day".equals(parser.getAttributeName(i))) {
                            weather.tomorrowDay = parser.getAttributeValue(i);
                        }
                    }
                    inSecondForecast = true;
                } else if (pullEvent == XmlPullParser.START_TAG && "forecast".equals(parser.getName()) && inFirstForecast && inSecondForecast && !inThirdForecast) {
                    for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
                        if ("code".equals(parser.getAttributeName(i))) {
                            weather.theDayAfterTomorrowForecastConditionCode = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("low".equals(parser.getAttributeName(i))) {
                            weather.theDayAfterTomorrowLow = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("high".equals(parser.getAttributeName(i))) {
                            weather.theDayAfterTomorrowHigh = Integer.parseInt(parser.getAttributeValue(i));
                        } else if ("text".equals(parser.getAttributeName(i))) {
                            weather.theDayAfterTomorrowForecastText = parser.getAttributeValue(i);
                        } else if ("day".equals(parser.getAttributeName(i))) {
                            weather.theDayAfterTomorrowDay = parser.getAttributeValue(i);
                        }
                    }
                    inThirdForecast = true;
                } else if (pullEvent == XmlPullParser.START_TAG && "location".equals(parser.getName())) {
                    String city = "--";
                    String region = null;
                    String country = "--";

                    for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
                        if ("city".equals(parser.getAttributeName(i))) {
                            city = parser.getAttributeValue(i);
                        } else if ("region".equals(parser.getAttributeName(i))) {
                            region = parser.getAttributeValue(i);
                        } else if ("country".equals(parser.getAttributeName(i))) {
                            country = parser.getAttributeValue(i);
                        }
                    }

                    // Region is used when present, otherwise country: city Springfield with region
                    // IL gives IL, and an empty region with country US gives US.
                    String area = !TextUtils.isEmpty(region)?region:country;
                    // A caller name that differs from the feed's city is appended: city
                    // "Springfield" and cityName "Downtown" give "Springfield, Downtown". An equal
                    // or empty name adds nothing.
                    if (!TextUtils.isEmpty(cityName) && !cityName.equals(city)) {
                        city = city + ", " + cityName;
                    }

                    // Continuing the example, location becomes "Springfield, Downtown, IL". A
                    // second location tag would overwrite it.
                    weather.location = city + ", " + area;
                }
            }

            // If location is still null or empty after parsing, the caller's name is used, and
            // that name may itself be null or empty.
            if (TextUtils.isEmpty(weather.location)) {
                weather.location = cityName;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (XmlPullParserException xppe) {
            xppe.printStackTrace();
        }

    }
}
