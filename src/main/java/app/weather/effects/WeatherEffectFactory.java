/*
 * Maps the numeric weather code in a config to a drawing effect by checking code ranges in order.
 * Codes in no listed range fall back to SunEffect. createIfEnabled builds an effect only when the
 * WeatherPrefs weather source is 0.
 */
package app.weather.effects;

import android.content.Context;
import android.text.TextUtils;

import com.zaltefen.weather.dynameic.RainType;
import com.zaltefen.weather.dynameic.SnowType;

import app.weather.util.WeatherPrefs;

public class WeatherEffectFactory
{
	public static BaseEffect create(Context context, EffectConfig config)
	{
		// A null config or an empty code or one with non-digit characters yields no effect, so
		// callers must accept null.
		if (config == null || TextUtils.isEmpty(config.getCode()) || !TextUtils.isDigitsOnly(config.getCode()))
		{
			return null;
		}

		int wc = Integer.parseInt(config.getCode());

		if (wc == 100)
		{
			return new SunEffect(context, config);
		}
		else if (wc >= 101 && wc <= 103)
		{
			SunEffect effect = new SunEffect(context, config);
			effect.setShowExtra(true);
			return effect;
		}
		else if (wc == 104)
		{
			return new SpinnerRainEffect(context, config);
		}
		else if (wc >= 200 && wc <= 213)
		{
			return new SunEffect(context, config);
		}
		else if (wc >= 300 && wc <= 303)
		{
			// 300 and 301 give plain rain; 302 and 303 add streaks.
			if (wc >= 300 && wc <= 301)
			{
				return new RainType(context, 20, 30);
			}
			RainType rainType = new RainType(context, 20, 30);
			rainType.setStreaksEnabled(true);
			return rainType;
		}
		else if (wc == 304)
		{
			return new SleetEffect(context);
		}
		else if (wc >= 305 && wc <= 312)
		{
			// 305 and 309 give light rain (10, 20), 306 medium (20, 30), and 307, 308 and 310 to
			// 312 heavy (30, 45).
			if (wc == 305 || wc == 309)
			{
				return new RainType(context, 10, 20);
			}
			else if (wc == 306)
			{
				return new RainType(context, 20, 30);
			}
			return new RainType(context, 30, 45);
		}
		else if (wc == 313)
		{
			return new SleetEffect(context);
		}
		else if (wc >= 400 && wc <= 407)
		{
			if (wc == 400)
			{
				return new SnowType(context, 20);
			}
			else if (wc == 401)
			{
				return new SnowType(context, 40);
			}
			else if (wc >= 402 && wc <= 403)
			{
				return new SnowType(context, 60);
			}
			else if (wc >= 404 && wc <= 406)
			{
				RainType type = new RainType(context, 10, 20);
				type.setSnowEnabled(true);
				return type;
			}
			return new SnowType(context, 40);
		}
		else if (wc >= 500 && wc <= 501)
		{
			return new FogEffect(context);
		}
		else if (wc == 502)
		{
			return new BubbleWaveEffect(context);
		}
		else if (wc >= 503 && wc <= 508)
		{
			return new SunWaveEffect(context);
		}
		else if (wc == 900)
		{
			return new SunEffect(context, config);
		}
		else if (wc == 901)
		{
			return new SnowType(context, 20);
		}

		// Digit-only codes in no listed range, such as 999, still get the sun scene.
		return new SunEffect(context, config);
	}

	public static BaseEffect createIfEnabled(Context context, EffectConfig config)
	{
		// Any other weather source setting yields null, like an invalid code does.
		return WeatherPrefs.getWeatherSrc() == 0 ? create(context, config) : null;
	}
}
