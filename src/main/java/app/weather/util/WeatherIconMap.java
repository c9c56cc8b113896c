/*
 * Maps sky-condition keys such as CLEAR_DAY or HEAVY_RAIN to a numeric weather code and to a
 * mipmap icon resource. It uses two static hash maps built when the class loads. Each lookup falls
 * back to a default when the key is absent: code 100 for codes and the clear-day icon for icons.
 */
package app.weather.util;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.zaltefen.weather.R;

public final class WeatherIconMap {
    /**
     * The maps are static, so this instance and any caller share the same data.
     */
    public static final WeatherIconMap INSTANCE = new WeatherIconMap();
    @NotNull
    public static final HashMap<String, Integer> iconResIds;
    /**
     * Several keys share a code: the three haze levels all give 502, HEAVY_RAIN and STORM_RAIN
     * both give 307, and DUST, SAND and WIND all give 503. A code therefore cannot be mapped back
     * to a single condition.
     */
    @NotNull
    public static final HashMap<String,Integer> weatherCodes = MapsKt.hashMapOf(TuplesKt.to("CLEAR_DAY", 100), TuplesKt.to("CLEAR_NIGHT", 100), TuplesKt.to("PARTLY_CLOUDY_DAY", 101), TuplesKt.to("PARTLY_CLOUDY_NIGHT", 102), TuplesKt.to("CLOUDY", 104), TuplesKt.to("LIGHT_HAZE", 502), TuplesKt.to("MODERATE_HAZE", 502), TuplesKt.to("HEAVY_HAZE", 502), TuplesKt.to("LIGHT_RAIN", 305), TuplesKt.to("MODERATE_RAIN",  306), TuplesKt.to("HEAVY_RAIN", 307), TuplesKt.to("STORM_RAIN", 307), TuplesKt.to("FOG", 500), TuplesKt.to("LIGHT_SNOW", 400), TuplesKt.to("MODERATE_SNOW", 401), TuplesKt.to("HEAVY_SNOW", 402), TuplesKt.to("STORM_SNOW", 404), TuplesKt.to("DUST", 503), TuplesKt.to("SAND", 503), TuplesKt.to("WIND", 503));

    /**
     * A null or unknown key, such as "THUNDER", finds no entry, fails the instanceof test and
     * returns 100.
     */
    public final int getWeatherCode(@Nullable String skycon){
        Integer node = weatherCodes.get(skycon);
        return node instanceof Integer ? node.intValue() : 100;
    }

    /**
     * Misses, including a null key despite the annotation, return the clear-day icon.
     */
    public final int getIconRes(@NotNull String skycon) {
        Integer num = iconResIds.get(skycon);
        return num instanceof Integer ? num.intValue() : R.mipmap.weather_clear_day;
    }


    static {
        // This holds the same twenty keys as weatherCodes, each with its own icon, so adding a
        // condition needs an entry in both maps.
        iconResIds = MapsKt.hashMapOf(TuplesKt.to("CLEAR_DAY", R.mipmap.weather_clear_day), TuplesKt.to("CLEAR_NIGHT", R.mipmap.weather_clear_night), TuplesKt.to("PARTLY_CLOUDY_DAY", R.mipmap.weather_partly_cloudy_day), TuplesKt.to("PARTLY_CLOUDY_NIGHT", R.mipmap.weather_partly_cloudy_night), TuplesKt.to("CLOUDY", R.mipmap.weather_cloudy), TuplesKt.to("LIGHT_HAZE", R.mipmap.weather_light_haze), TuplesKt.to("MODERATE_HAZE", R.mipmap.weather_moderate_haze), TuplesKt.to("HEAVY_HAZE", R.mipmap.weather_heavy_haze), TuplesKt.to("LIGHT_RAIN", R.mipmap.weather_light_rain), TuplesKt.to("MODERATE_RAIN", R.mipmap.weather_moderate_rain), TuplesKt.to("HEAVY_RAIN", R.mipmap.weather_heavy_rain), TuplesKt.to("STORM_RAIN", R.mipmap.weather_storm_rain), TuplesKt.to("FOG", R.mipmap.weather_fog), TuplesKt.to("LIGHT_SNOW", R.mipmap.weather_light_snow), TuplesKt.to("MODERATE_SNOW", R.mipmap.weather_moderate_snow), TuplesKt.to("HEAVY_SNOW", R.mipmap.weather_heavy_snow), TuplesKt.to("STORM_SNOW", R.mipmap.weather_storm_snow), TuplesKt.to("DUST", R.mipmap.weather_dust), TuplesKt.to("SAND", R.mipmap.weather_sand), TuplesKt.to("WIND", R.mipmap.weather_wind));
    }
}
