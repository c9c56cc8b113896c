/*
 * Holds one hourly weather entry; its nullable fields default to empty strings or zero.
 */
package com.zaltefen.datasdk.model

data class Hourly(
    var date: String? = "",
    var pm25: Int? = 0,
    var pm25_des: String? = "",
    var skycon: String? = "",
    var temperature: Int? = 0,
    var wind_direction: String? = "",
    var wind_level: String? = ""
)
