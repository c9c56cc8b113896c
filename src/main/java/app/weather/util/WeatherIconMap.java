package app.weather.util;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeatherIconMap {
    public static final WeatherIconMap INSTANCE = new WeatherIconMap();
    @NotNull
    public static final HashMap<String, Integer> iconResIds;
    @NotNull
    public static final HashMap<String,Integer> weatherCodes = MapsKt.hashMapOf(TuplesKt.to("CLEAR_DAY", 100), TuplesKt.to("CLEAR_NIGHT", 100), TuplesKt.to("PARTLY_CLOUDY_DAY", 101), TuplesKt.to("PARTLY_CLOUDY_NIGHT", 102), TuplesKt.to("CLOUDY", 104), TuplesKt.to("LIGHT_HAZE", 502), TuplesKt.to("MODERATE_HAZE", 502), TuplesKt.to("HEAVY_HAZE", 502), TuplesKt.to("LIGHT_RAIN", 305), TuplesKt.to("MODERATE_RAIN",  306), TuplesKt.to("HEAVY_RAIN", 307), TuplesKt.to("STORM_RAIN", 307), TuplesKt.to("FOG", 500), TuplesKt.to("LIGHT_SNOW", 400), TuplesKt.to("MODERATE_SNOW", 401), TuplesKt.to("HEAVY_SNOW", 402), TuplesKt.to("STORM_SNOW", 404), TuplesKt.to("DUST", 503), TuplesKt.to("SAND", 503), TuplesKt.to("WIND", 503));

    public final int getWeatherCode(@Nullable String skycon){
        Integer node = weatherCodes.get(skycon);
        return node instanceof Integer ? node.intValue() : 100;
    }

    public final int getIconRes(@NotNull String skycon) {
        Integer num = iconResIds.get(skycon);
        return num instanceof Integer ? num.intValue() : 2131623944;
    }


    static {
        iconResIds = MapsKt.hashMapOf(TuplesKt.to("CLEAR_DAY", 2131623944), TuplesKt.to("CLEAR_NIGHT", 2131623945), TuplesKt.to("PARTLY_CLOUDY_DAY", 2131623958), TuplesKt.to("PARTLY_CLOUDY_NIGHT", 2131623959), TuplesKt.to("CLOUDY", 2131623946), TuplesKt.to("LIGHT_HAZE", 2131623952), TuplesKt.to("MODERATE_HAZE", 2131623955), TuplesKt.to("HEAVY_HAZE", 2131623949), TuplesKt.to("LIGHT_RAIN", 2131623953), TuplesKt.to("MODERATE_RAIN", 2131623956), TuplesKt.to("HEAVY_RAIN", 2131623950), TuplesKt.to("STORM_RAIN", 2131623961), TuplesKt.to("FOG", 2131623948), TuplesKt.to("LIGHT_SNOW", 2131623954), TuplesKt.to("MODERATE_SNOW", 2131623957), TuplesKt.to("HEAVY_SNOW", 2131623951), TuplesKt.to("STORM_SNOW", 2131623962), TuplesKt.to("DUST", 2131623947), TuplesKt.to("SAND", 2131623960), TuplesKt.to("WIND", 2131623963));
    }
}
