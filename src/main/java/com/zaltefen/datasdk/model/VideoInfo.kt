/*
 * Serializable video record whose seven nullable string fields all start as null, so readers must
 * check each before use.
 */
package com.zaltefen.datasdk.model

import java.io.Serializable

/**
 * description 视频
 */
class VideoInfo: Serializable {
    var pic: String? = null
    var avatar: String? = null
    var description: String? = null
    var nickname: String? = null
    var hits: String? = null
    var uid: String? = null
    var vid: String? = null
}
