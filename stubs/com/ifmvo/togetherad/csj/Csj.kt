// Stand-in for TogetherAd's CSJ (Pangle) provider (see core/TogetherAd.kt).
package com.ifmvo.togetherad.csj

import android.content.Context

/**
 * All methods are empty: no ad SDK starts, nothing is stored.
 */
object TogetherAdCsj {
    fun init(context: Context, providerType: String, appId: String, appName: String) {}

    fun setIdMapCsj(idMap: Map<String, String>) {}
}

object CsjProvider {
    object Splash {
        fun setImageAcceptedSize(width: Int, height: Int) {}
    }

    object Native {
        fun setNativeAdType(type: Int) {}

        fun setExpressViewAcceptedSize(width: Float, height: Float) {}
    }

    object Banner {
        fun setExpressViewAcceptedSize(width: Float, height: Float) {}
    }
}
