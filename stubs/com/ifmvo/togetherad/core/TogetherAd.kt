// Stand-in for the TogetherAd ad aggregator and its ad networks, which can't be had: it takes the
// app's settings and never fills an ad slot.
package com.ifmvo.togetherad.core

object TogetherAd {
    fun setPublicProviderRatio(ratio: Map<String, Int>) {}

    fun setPrintLogEnable(enable: Boolean) {}

    fun setFailedSwitchEnable(enable: Boolean) {}

    fun setMaxFetchDelay(delay: Long) {}
}
