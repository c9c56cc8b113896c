/*
 * Holds one schedule entry as plain strings, with start and end each split into date, day and
 * hour; nothing here parses or validates them.
 */
package com.zaltefen.datasdk.model

/**
 * Each field defaults to an empty string but also accepts null, so readers must handle both.
 */
data class ScheduleModel(
    var act_id: String? = "",
    var act_name: String? = "",
    var contact: String? = "",
    var customer_id: String? = "",
    var end_date: String? = "",
    var end_day: String? = "",
    var end_hour: String? = "",
    var hall_id: String? = "",
    var hall_name: String? = "",
    var id: String? = "",
    var phone: String? = "",
    var sex: String? = "",
    var ctime: String? = "",
    var status: String? = "",
    var start_date: String? = "",
    var start_day: String? = "",
    var start_hour: String? = ""
)
