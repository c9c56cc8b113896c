/*
 * Holds four nullable strings (id, pic, link, title), each defaulting to empty.
 */
package com.zaltefen.datasdk.model

data class HotArticle(
    var id: String? = "",
    var pic: String? = "",
    var link: String? = "",
    var title: String? = ""
)
