/*
 * Lists the four share destinations that ShareParam.type chooses from.
 */
package com.zaltefen.weather.models

/**
 * 分享方式
 */
enum class ShareType {
    TYPE_WECHAT,
    TYPE_WECHAT_FRIEND,
    TYPE_QQ,            // QQ
    TYPE_QQ_ZONE        // QQ空间
}
