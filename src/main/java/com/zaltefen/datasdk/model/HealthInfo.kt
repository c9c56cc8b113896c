/*
 * Groups one HealthRemind with a list of HotArticle, both non-null by default.
 */
package com.zaltefen.datasdk.model

data class HealthInfo(
    var health_remind: HealthRemind? = HealthRemind(),
    var hot_article: List<HotArticle>? = emptyList(),
)
