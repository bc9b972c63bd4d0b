package com.kk.locker.weatherwidget;

import com.kk.locker.R;

/**
 * One forecast: the current condition and the forecasts for today, tomorrow and the day after
 * tomorrow. Temperatures are in the unit the feed was asked for.
 */
public class WeatherData {
    /**
     * Integer.MIN_VALUE and -1 mean "not read from the feed"; getWeather checks both.
     */
    public int temperature = Integer.MIN_VALUE;
    public int conditionCode = -1;
    public String conditionText;
    public String location;

    public int todayForecastConditionCode;
    public int todayLow;
    public int todayHigh;
    public String todayForecastText;
    public String todayDay;

    public int tomorrowForecastConditionCode;
    public int tomorrowLow;
    public int tomorrowHigh;
    public String tomorrowForecastText;
    public String tomorrowDay;

    public int theDayAfterTomorrowForecastConditionCode;
    public int theDayAfterTomorrowLow;
    public int theDayAfterTomorrowHigh;
    public String theDayAfterTomorrowForecastText;
    public String theDayAfterTomorrowDay;

    /**
     * The drawable for a feed condition code (0-47, 3200 for "not available").
     */
    public static int getConditionIcon(int code) {
        switch (code) {
            case 0: case 1: case 2: case 3: case 4:
            case 37: case 38: case 39: case 45: case 47:
                return R.drawable.weather_icon_storm;
            case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
            case 17: case 18: case 35: case 40:
                return R.drawable.weather_icon_rain;
            case 13: case 14: case 15: case 16: case 41: case 42: case 43: case 46:
                return R.drawable.weather_icon_snow;
            case 19: case 20: case 21: case 22:
                return R.drawable.weather_icon_fog;
            case 23: case 24: case 25:
                return R.drawable.weather_icon_wind;
            case 26: case 27: case 28: case 29: case 30: case 44:
                return R.drawable.weather_icon_cloudy;
            case 31: case 33:
                return R.drawable.weather_icon_night;
            case 32: case 34: case 36:
                return R.drawable.weather_icon_sunny;
            default:
                return R.drawable.weather_icon_na;
        }
    }
}
