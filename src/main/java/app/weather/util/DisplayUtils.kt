/*
 * Converts between dp, sp and pixels using the context's display metrics; the methods differ
 * mainly in how they round the scaled float to an Int.
 */
package app.weather.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * dp、sp 转换为 px 的工具类
 */
object DisplayUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // toInt truncates toward zero, so 1 dp at density 2.75 gives 2.75 px, returned as 2.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.resources.displayMetrics
        ).toInt()
    }

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Float): Int {
        val raw = TypedValue
                .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.resources.displayMetrics
        )
        // Rounds half away from zero: 2.5 becomes 3 and -2.5 becomes -3, where plain +0.5
        // truncation would give -2.
        return when{
            raw >= 0 -> (raw + 0.5f).toInt()
            else -> (raw - 0.5f).toInt()
        }

    }

    @JvmStatic
    fun pxToDp(context: Context, px: Float): Int {
        val scale = getDisplayMetrics(context).density
        // Adding 0.5 before truncating rounds non-negative results to nearest: 5 px at density 2
        // is 2.5 dp, returned as 3.
        return (px / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int {
        val metrics = context.resources.displayMetrics
        return (sp * metrics.scaledDensity + 0.5f).toInt()
    }

    /**
     * Get metrics of device
     *
     * @param context context
     * @return DisplayMetrics
     */

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        var metrics = DisplayMetrics()
        try {
            metrics = context.resources.displayMetrics
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return metrics
    }
}
