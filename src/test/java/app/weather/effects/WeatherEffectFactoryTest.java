/*
 * Robolectric tests of WeatherEffectFactory and the animated weather views. effectFor builds an
 * EffectConfig from a weather code plus fixed sunrise, sunset, moonrise and moonset times;
 * effectForSky first turns a sky name into that code through WeatherIconMap. The tests check which
 * effect class each code yields and that an empty code yields none. They also check that effects
 * and views stop their endless animations once ended or detached.
 */
package app.weather.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zaltefen.weather.R;
import com.zaltefen.weather.dynameic.RainType;
import com.zaltefen.weather.dynameic.SnowType;
import com.zaltefen.weather.views.DynamicWeatherView;
import com.zaltefen.weather.views.TxBubbleLayout;
import com.zaltefen.weather.views.WaveViewBySinCos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.weather.util.WeatherIconMap;

@RunWith(RobolectricTestRunner.class)
public class WeatherEffectFactoryTest {

    /**
     * Fixed times keep the config identical on every run, so only the code varies between calls.
     */
    static BaseEffect effectFor(String code) {
        EffectConfig config = new EffectConfig();
        config.setWeatherType(code);
        config.setSunrise("06:00");
        config.setSunset("18:00");
        config.setMoonrise("17:00");
        config.setMoonset("23:59");
        return WeatherEffectFactory.create(RuntimeEnvironment.getApplication(), config);
    }

    static BaseEffect effectForSky(String skycon) {
        // The numeric code becomes text by concatenation, because the config takes the code as a
        // string.
        return effectFor("" + WeatherIconMap.INSTANCE.getWeatherCode(skycon));
    }

    @Test
    public void effectFollowsTheSkyCode() {
        // CLEAR_NIGHT and UNKNOWN both give SunEffect. The RainType results differ in their flags:
        // HEAVY_RAIN has neither streaks nor snow, STORM_SNOW has snow, and raw code 302 has
        // streaks.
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
        // 313 is passed as a raw code rather than a sky name, and gives SleetEffect.
        assertEquals(SleetEffect.class, effectFor("313").getClass());
    }

    @Test
    public void emptyCodeGivesNoEffect() {
        // Unlike UNKNOWN, which falls back to SunEffect, an empty code returns null.
        assertNull(effectFor(""));
    }

    /** An effect that has ended stops its endless animations (the cloud's crossing, the clouds' bobbing). */
    @Test
    public void endedEffectsStopAnimating() {
        SpinnerRainEffect wind = (SpinnerRainEffect) effectForSky("CLOUDY");
        SunEffect sun = (SunEffect) effectForSky("CLEAR_DAY");
        // Each effect is set on a fresh view and then replaced by null, which ends it on that
        // view.
        for (BaseEffect effect : new BaseEffect[]{wind, sun}) {
            DynamicWeatherView view = new DynamicWeatherView(RuntimeEnvironment.getApplication(), null);
            view.setType(effect);
            view.setType(null);
        }
        // The sun's animator must have stopped. The cloud's position is read, the looper is idled,
        // and the position must be unchanged, so no further frames moved it.
        assertFalse(sun.animatorV.isRunning());
        float cloud = wind.position;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cloud, wind.position, 0);
    }

    @Test
    public void waveAndBubbleViewsStopAnimatingWhenRemoved() {
        // The views go into a real window hierarchy so that removeAllViews detaches them. The wave
        // starts through the waveAutoStart attribute, and the bubbles are laid out and drawn once;
        // after removal both must report stopped.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        WaveViewBySinCos wave = new WaveViewBySinCos(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.waveAutoStart, "true").build());
        TxBubbleLayout bubbles = new TxBubbleLayout(activity);
        root.addView(wave);
        root.addView(bubbles);
        bubbles.layout(0, 0, 100, 100);
        bubbles.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        root.removeAllViews();
        assertTrue(bubbles.stopped);
        assertFalse(wave.animator.isRunning());
    }
}
