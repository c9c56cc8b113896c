/*
 * Formats times as text using DATE_PATTERN with SimpleDateFormat's default locale and time zone.
 * encodedNow returns the current time URL-encoded as UTF-8, or an empty string if that encoding
 * fails.
 */
package app.weather.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class DateUtils {


    public static String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatNow() {
        return formatDate(new Date());
    }

    public static String encodedNow() {
        try {
            return URLEncoder.encode(formatNow(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only positive millis are formatted. A date at or before the epoch therefore yields an empty
     * string.
     */
    public static String formatMillis(long timeInMillis) {
        if (timeInMillis > 0) {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
            return format.format(new Date(timeInMillis));
        }
        return "";
    }

    public static String formatDate(Date date) {
        return formatMillis(date.getTime());
    }
}
