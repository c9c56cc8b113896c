// Stand-in for TogetherAd's ad listeners (see core/TogetherAd.kt).
package com.ifmvo.togetherad.core.listener

interface SplashListener {
    fun onAdStartRequest(providerType: String)
    fun onAdLoaded(providerType: String)
    fun onAdExposure(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdFailed(providerType: String, failedMsg: String?)
    fun onAdDismissed(providerType: String)
    fun onAdFailedAll()
}

interface BannerListener {
    fun onAdStartRequest(providerType: String)
    fun onAdLoaded(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdClose(providerType: String)
    fun onAdFailed(providerType: String, failedMsg: String?)
    fun onAdFailedAll()
}

interface NativeListener {
    fun onAdStartRequest(providerType: String)
    fun onAdLoaded(providerType: String, adList: List<Any>)
    fun onAdFailed(providerType: String, failedMsg: String?)
    fun onAdFailedAll()
}

interface NativeViewListener {
    fun onAdRenderSuccess(providerType: String)
    fun onAdRenderFail(providerType: String)
    fun onAdExposed(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdClose(providerType: String)
}
