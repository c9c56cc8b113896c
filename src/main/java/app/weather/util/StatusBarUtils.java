package app.weather.util;

import android.app.Activity;
import android.graphics.Color;

/**
 * Lets the animated weather background show through the status bar.
 */
public class StatusBarUtils {

    public static void setup(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
