package app.weather.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltefen.weather.dynameic.RainType;
import com.zaltefen.weather.dynameic.SnowType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.weather.util.WeatherIconMap;

@RunWith(RobolectricTestRunner.class)
public class WeatherEffectFactoryTest {

    static BaseEffect effectFor(String code) {
        EffectConfig config = new EffectConfig();
        config.setWeatherType(code);
        config.setSunrise("06:00");
        config.setSunset("18:00");
        config.setStartTime("17:00");
        config.setEndTime("23:59");
        return WeatherEffectFactory.create(RuntimeEnvironment.getApplication(), config);
    }

    static BaseEffect effectForSky(String skycon) {
        return effectFor("" + WeatherIconMap.INSTANCE.getWeatherCode(skycon));
    }

    @Test
    public void effectFollowsTheSkyCode() {
        assertEquals(SunEffect.class, effectForSky("CLEAR_NIGHT").getClass());
        assertEquals(SpinnerRainEffect.class, effectForSky("CLOUDY").getClass());
        assertEquals(BubbleWaveEffect.class, effectForSky("HEAVY_HAZE").getClass());
        assertEquals(FogEffect.class, effectForSky("FOG").getClass());
        assertEquals(SnowType.class, effectForSky("MODERATE_SNOW").getClass());
        assertEquals(SunWaveEffect.class, effectForSky("SAND").getClass());
        assertEquals(SunEffect.class, effectForSky("UNKNOWN").getClass());
        RainType rain = (RainType) effectForSky("HEAVY_RAIN");
        assertTrue(!rain.streaksEnabled && !rain.snowEnabled);
        assertTrue(((RainType) effectForSky("STORM_SNOW")).snowEnabled);
        assertTrue(((RainType) effectFor("302")).streaksEnabled);
        assertEquals(SleetEffect.class, effectFor("313").getClass());
    }
}
