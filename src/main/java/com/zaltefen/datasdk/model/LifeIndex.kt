/*
 * Holds five nullable text ratings, each defaulting to an empty string.
 */
package com.zaltefen.datasdk.model

data class LifeIndex(
    var carWashing: String? = "",
    var coldRisk: String? = "",
    var comfort: String? = "",
    var dressing: String? = "",
    var ultraviolet: String? = ""
)
