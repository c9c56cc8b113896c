/*
 * getPref and putPref both open the weather preferences file through prefs.
 */
package app.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the weather screens, in one private SharedPreferences file.
 */
public class PrefUtils {

    /**
     * Values come back with the type they were stored as, so after putPref a key holds a String,
     * e.g. 5 reads back as "5".
     */
    public static Object getPref(Context context, String key, Object defValue) {
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : defValue;
    }

    public static void putPref(Context context, String key, Object value) {
        prefs(context).edit().putString(key, String.valueOf(value)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("weather", Context.MODE_PRIVATE);
    }
}
