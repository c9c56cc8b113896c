// Stand-in for TogetherAd's Baidu provider (see core/TogetherAd.kt).
package com.ifmvo.togetherad.baidu

import android.content.Context

object TogetherAdBaidu {
    /**
     * Registers nothing, unlike TogetherAd, which adds the Baidu provider.
     */
    fun init(context: Context, providerType: String, appId: String) {}

    fun setIdMapBaidu(idMap: Map<String, String>) {}
}

object BaiduProvider {
    object Banner {
        fun setBannerViewAcceptedSize(width: Int, height: Int) {}
    }
}
