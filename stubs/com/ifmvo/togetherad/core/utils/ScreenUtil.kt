// Stand-in for TogetherAd's screen helpers (see core/TogetherAd.kt).
package com.ifmvo.togetherad.core.utils

import android.content.Context
import android.content.res.Resources

object ScreenUtil {
    @JvmStatic
    fun getDisplayMetricsWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getDisplayMetricsHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density
