/*
 * Parcelable bundle of sharing inputs, defaulting to WeChat with every text field empty, so it can
 * be put into an Intent or Bundle.
 */
package com.zaltefen.weather.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShareParam(
        var type: ShareType = ShareType.TYPE_WECHAT, // 分享类型
        var imageUrl: String = "",
        var shareTitle: String = "", // 标题
        var shareContent: String = "", // 描述
        var shareTargetUrl: String = "", // 跳转地址
        var shareScene: String = "", // 场景值
        var shareAppId: String = "", // appId
        var shareAppPage: String = "",
        var shareId: String = ""
) : Parcelable
