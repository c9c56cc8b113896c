// Stand-in for TogetherAd's ad helpers (see core/TogetherAd.kt): each request asks the providers
// in turn, none fills, and the listener hears that all failed, on the main thread.
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.ifmvo.togetherad.core.listener.SplashListener

private const val NO_FILL = "no ad"

/**
 * Never loads an ad, unlike TogetherAd: each listed provider is reported as started and then
 * failed, in list order, and a null list goes straight to onAdFailedAll.
 */
private fun noFill(providers: List<*>?, start: (String) -> Unit, failed: (String) -> Unit, failedAll: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        providers.orEmpty().map { it.toString() }.forEach {
            start(it)
            failed(it)
        }
        failedAll()
    }
}

object AdHelperSplash {
    fun show(activity: Activity, providers: List<*>?, container: ViewGroup, listener: SplashListener) {
        noFill(providers, listener::onAdStartRequest, { listener.onAdFailed(it, NO_FILL) }, listener::onAdFailedAll)
    }
}

object AdHelperBanner {
    fun show(activity: Activity, providers: List<*>?, container: ViewGroup, listener: BannerListener) {
        noFill(providers, listener::onAdStartRequest, { listener.onAdFailed(it, NO_FILL) }, listener::onAdFailedAll)
    }

    fun destroy() {}
}

class AdHelperNativeExpress(private val activity: Activity, private val providers: List<*>?, private val adCount: Int) {
    fun getList(listener: NativeListener) {
        noFill(providers, listener::onAdStartRequest, { listener.onAdFailed(it, NO_FILL) }, listener::onAdFailedAll)
    }

    companion object {
        fun show(ad: Any, container: ViewGroup, listener: NativeViewListener) {
            // Always reports a render failure and passes the ad's string form as the provider
            // type.
            listener.onAdRenderFail(ad.toString())
        }

        fun destroyAd(ad: Any) {}
    }
}
