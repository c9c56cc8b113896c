/*
 * A singleton that rereads the configuration's night bits on each call, so it follows theme
 * changes.
 */
package app.weather.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells whether the app is shown in the light or the dark (night) theme.
 */
public class ThemeManager {
    private static ThemeManager instance;
    private final Context context;

    private ThemeManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    public boolean isDarkTheme() {
        // Masking keeps only the night bits of uiMode; UI_MODE_NIGHT_UNDEFINED counts as light.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isLightTheme() {
        return !isDarkTheme();
    }
}
