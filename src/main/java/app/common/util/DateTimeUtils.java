/*
 * Holds shared date patterns and works out where the current time of day falls between two "HH:mm"
 * times. calcTimeRatio parses now, start and end with one pattern and divides the time elapsed
 * since start by the length of the interval.
 */
package app.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * 计算当前时间在给定时间区间的比例
     *
     * @param startHour 开始时间 (HH:mm)
     * @param endHour   结束时间 (HH:mm)
     * @return 比例
     */
    public static float calcTimeRatio(String startHour, String endHour) {
        Date now = null, start = null, end = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            // Formatting and then parsing keeps only the hours and minutes of now, so all three
            // Dates fall on the same base day and their millisecond differences compare times of
            // day alone.
            now = sdf.parse(sdf.format(new Date()));
            start = sdf.parse(startHour);
            end = sdf.parse(endHour);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: start "08:00", end "20:00", now 14:00 gives 6h / 12h = 0.5. The result is below
        // 0 before start and above 1 after end. Equal start and end make the float division give
        // NaN or infinity rather than throw.
        return (float) (now.getTime() - start.getTime()) / (float) (end.getTime() - start.getTime());
    }
}
