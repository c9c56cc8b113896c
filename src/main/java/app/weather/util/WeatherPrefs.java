package app.weather.util;

import android.content.Context;

import app.common.AppContext;

/**
 * Weather settings: "weather_src" 0 (the default) turns the animated backgrounds on.
 */
public class WeatherPrefs {

    public static int getWeatherSrc() {
        return AppContext.getContext().getSharedPreferences("weather", Context.MODE_PRIVATE).getInt("weather_src", 0);
    }
}
