/*
 * Candidate woeids that getWeather tries in order, plus a town name.
 */
package com.kk.locker.weatherwidget;

import java.util.ArrayList;
import java.util.List;

public class YahooWeatherApiClient$LocationInfo {
    List woeids = new ArrayList();
    String name;
}
