// Stand-in for TogetherAd's GDT (Tencent) provider (see core/TogetherAd.kt).
package com.ifmvo.togetherad.gdt

import android.content.Context

object TogetherAdGdt {
    fun init(context: Context, providerType: String, appId: String) {}

    fun setIdMapGDT(idMap: Map<String, String>) {}
}

object GdtProvider {
    object Native {
        fun setExpressViewAcceptedSize(width: Float, height: Float) {}
    }
}
