/*
 * searchPlaces fills every field. The name joins the place and admin1 text.
 */
package com.kk.locker.weatherwidget;

//搜索城市列表中的一个地点结果
public class YahooWeatherApiClient$LocationSearchResult {
    String woeid;
    String name;
    String country;
}
