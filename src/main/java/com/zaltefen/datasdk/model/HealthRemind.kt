/*
 * Holds four nullable strings (content, link, short_title, title), each defaulting to empty.
 */
package com.zaltefen.datasdk.model

data class HealthRemind(
    var content: String? = "",
    var link: String? = "",
    var short_title: String? = "",
    var title: String? = ""
)
