package com.zaltefen.datasdk.model

import android.content.Context
import app.common.util.DateUtil
import com.zaltefen.datasdk.R
import java.util.Calendar
import java.util.TimeZone

/**
 * Every field is nullable but has an empty-string or zero default, so an instance can be built
 * with no arguments.
 */
data class Daily(
    var date: String? = "",
    var max_temperature: Int? = 0,
    var min_temperature: Int? = 0,
    var pm25: Int? = 0,
    var pm25_des: String? = "",
    var skycon: String? = "",
    var skycon_des: String? = "",
    var skycon_08h_20h: String?= "",
    var skycon_08h_20h_des: String? = "",
    var skycon_20h_32h: String?= "",
    var skycon_20h_32h_des: String? = "",
    var wind_direction: String? = "",
    var wind_level: String? = ""
) {
    fun isToday(timeZone: TimeZone): Boolean {
        return false
    }

    /**
     * Returns the weekday label for date, using a Calendar in the default time zone and locale.
     * The date has no year: it is the next such day from a month ago on, so a forecast read in
     * December finds January in the coming year.
     */
    fun getWeek(context: Context): String? {
        val calendar = Calendar.getInstance()
        val monthAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        calendar.time = DateUtil.parseMonthDay(date)
        calendar.set(Calendar.YEAR, monthAgo.get(Calendar.YEAR))
        if (calendar.before(monthAgo)) {
            calendar.add(Calendar.YEAR, 1)
        }
        val index: Int = calendar.get(Calendar.DAY_OF_WEEK)
        // Calendar numbers Sunday as 1, so Sunday falls to the else branch and gets week_7; week_1
        // to week_6 are Monday to Saturday.
        return when (index) {
            Calendar.MONDAY -> context.getString(R.string.week_1)
            Calendar.TUESDAY -> context.getString(R.string.week_2)
            Calendar.WEDNESDAY -> context.getString(R.string.week_3)
            Calendar.THURSDAY -> context.getString(R.string.week_4)
            Calendar.FRIDAY -> context.getString(R.string.week_5)
            Calendar.SATURDAY -> context.getString(R.string.week_6)
            else -> context.getString(R.string.week_7)
        }
    }
}
