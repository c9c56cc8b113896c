/*
 * Sets up three ad networks under a shared ad framework and fetches ad configuration from the
 * backend. initAds registers each network under its AdProviderType key and maps the shared
 * placement keys ad_splash and ad_reward to that network's own ids. It then sets the framework's
 * global selection options. It has to run before any placement is requested, because the id maps
 * and ratios exist only after it. fetchAds does not depend on that setup; it only hands a request
 * for one ad key to RxHelper, and the result goes to the given callback.
 */
package app.ads

import android.content.Context
import com.ifmvo.togetherad.baidu.TogetherAdBaidu
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.dp
import com.ifmvo.togetherad.csj.CsjProvider
import com.ifmvo.togetherad.csj.TogetherAdCsj
import com.ifmvo.togetherad.gdt.TogetherAdGdt
import com.zaltefen.weather.R
import com.zaltefen.clean.ads.AdProviderType
import com.zaltefen.datasdk.model.ADModels
import com.zaltefen.datasdk.rxutils.RxCallback
import com.zaltefen.datasdk.rxutils.RxHelper

object AdManager {


    fun initAds(context: Context) {
        TogetherAdCsj.init(
            context, AdProviderType.CSJ.type,
            "YOUR_CSJ_APP_ID", context.getString(R.string.app_name)
        )
        TogetherAdGdt.init(context, AdProviderType.GDT.type, "YOUR_GDT_APP_ID")
        TogetherAdBaidu.init(context, AdProviderType.BAIDU.type, "YOUR_BAIDU_APP_ID")

        // splash image size: screen width by screen height minus 100dp
        CsjProvider.Splash.setImageAcceptedSize(
            ScreenUtil.getDisplayMetricsWidth(context),
            ScreenUtil.getDisplayMetricsHeight(context) - 100f.dp.toInt()
        )

        // The same two keys appear in every network's map, so a placement named ad_splash resolves
        // on whichever network is picked.
        TogetherAdCsj.setIdMapCsj(mapOf("ad_splash" to "YOUR_CSJ_SPLASH_ID", "ad_reward" to "YOUR_CSJ_REWARD_ID"))
        TogetherAdGdt.setIdMapGDT(mapOf("ad_splash" to "YOUR_GDT_SPLASH_ID", "ad_reward" to "YOUR_GDT_REWARD_ID"))
        TogetherAdBaidu.setIdMapBaidu(mapOf("ad_splash" to "YOUR_BAIDU_SPLASH_ID", "ad_reward" to "YOUR_BAIDU_REWARD_ID"))

        TogetherAd.apply {
            // Equal weights of 1 give each of the three networks the same share of requests.
            setPublicProviderRatio(
                mapOf(
                    AdProviderType.GDT.type to 1,
                    AdProviderType.BAIDU.type to 1,
                    AdProviderType.CSJ.type to 1
                )
            )
            setPrintLogEnable(false)
            setFailedSwitchEnable(true)
            setMaxFetchDelay(5000)
        }
    }

    fun fetchAds(adKey: String, callback: RxCallback<ADModels>) {
        RxHelper.getInstance().enqueue(
            null,
            RxHelper.apiService().getAds(adKey),
            callback
        )
    }

}
