/*
 * Checks two rules behind values shown on screen. The first is the PM2.5 label and colour bands in
 * ColorUtils.PmColorResolver. The second is how Daily.getWeek names the weekday of a forecast date
 * written as MM-dd with no year.
 */
package app.weather.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zaltefen.datasdk.model.Daily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    @Test
    public void pm25ColourAndLabelFollowTheStandardLevels() {
        // Most values sit on either side of a band edge (35/36, 75/76, 150/151, 250/251), so
        // moving any bound by one changes a label. 999 checks that the top band has no upper
        // limit.
        int[] values = {0, 35, 36, 75, 76, 115, 150, 151, 250, 251, 999};
        String[] labels = {"优", "优", "良", "良", "轻度", "轻度", "中度", "重度", "重度", "严重", "严重"};
        for (int i = 0; i < values.length; i++) {
            assertEquals("pm25 " + values[i], labels[i], ColorUtils.PmColorResolver.getPm25Label(values[i]));
        }
        // Colours are checked on both sides of the first edge and in the top band.
        assertEquals(0xff00e400, ColorUtils.PmColorResolver.getPm25Color(35));
        assertEquals(0xffffd700, ColorUtils.PmColorResolver.getPm25Color(36));
        assertEquals(0xff7e0023, ColorUtils.PmColorResolver.getPm25Color(251));
    }

    /** The forecast date has no year: it is this year's day, or next year's once it lies over a month back. */
    @Test
    public void weekLabelIsTheWeekdayOfTheComingDate() {
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat monthDay = new SimpleDateFormat("MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        // 0 and 20 are today and a coming day. -10 checks that a recent past day keeps this year.
        // For -45, the expected calendar is moved on one year before its weekday is read.
        for (int offset : new int[]{0, 20, -10, -45}) {
            Calendar date = (Calendar) day.clone();
            date.add(Calendar.DAY_OF_MONTH, offset);
            Daily daily = new Daily();
            daily.setDate(monthDay.format(date.getTime()));
            if (offset < -31) {
                date.add(Calendar.YEAR, 1);
            }
            // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes names starting at 周日.
            assertEquals("offset " + offset, names[date.get(Calendar.DAY_OF_WEEK) - 1], daily.getWeek(context));
        }
    }
}
