package app.weather.effects;

import android.content.Context;

import com.zaltefen.weather.dynameic.RainType;

/**
 * Sleet, hail and freezing rain: RainType's slanting drops with ice pellets falling among them.
 */
public class SleetEffect extends RainType {

    public SleetEffect(Context context) {
        super(context, 20, 10);
        setSnowEnabled(true);
        setBackgroundColor(0xff6a86a3);
    }
}
