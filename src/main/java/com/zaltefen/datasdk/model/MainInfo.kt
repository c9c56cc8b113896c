/*
 * Defaults to a new health reminder and an empty hot article list.
 */
package com.zaltefen.datasdk.model

data class MainInfo(
    var health_remind: HealthRemind? = HealthRemind(),
    var hot_article: List<HotArticle>? = emptyList()
)
