/*
 * Shared static SimpleDateFormat patterns plus helpers that convert between Date, epoch
 * milliseconds and text; the parse helpers and the long formatter return fallback values rather
 * than throwing.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class DateUtil {

    public static final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    //年-月-日
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat chineseDayFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static final SimpleDateFormat slashDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM");


    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");

    private DateUtil() {
    }

    /**
     * Empty input or a failed parse returns the current date; a parsed value has only month and
     * day, so its year is 1970, for example "03-15" gives 15 March 1970.
     */
    public static Date parseMonthDay(String day) {
        if (TextUtils.isEmpty(day)) {
            return new Date();
        }
        Date date = null;
        try {
            date = monthDayFormat.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? new Date() : date;
    }

    /**
     * 描述:  字符串转换成日期
     *
     * @return 返回日期，解析失败返回 null
     */
    public static Date parseDateTime(String dateStr) {
        try {
            // Any exception, including one caused by a null argument, ends in null.
            return fullFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDateTime(Date date) {
        // Delegates to the long overload, so a Date at or before the epoch also gives "".
        return formatDateTime(date.getTime());
    }

    public static String formatNow() {
        return formatDateTime(new Date());
    }

    public static String formatDateTime(long time) {
        // Zero and negative times give "", so the epoch itself cannot be formatted.
        if (time > 0) {
            return fullFormat.format(new Date(time));
        }
        return "";
    }


    /**
     * 获取时间差值，以秒为单位
     */
    public static int secondsBetween(Date newDate, Date olderDate) {
        if (newDate == null || olderDate == null) {
            return 0;
        }
        // Positive when newDate is later; integer division truncates toward zero, so 1999 ms gives
        // 1 and -1999 ms gives -1.
        long diff = newDate.getTime() - olderDate.getTime();
        int seconds = (int) (diff / 1000);
        return seconds;
    }
}
