/*
 * Screen helpers: converts dp to pixels from the system display density, and reports the full
 * display width and height in pixels.
 */
package app.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil2 {
    public static int dpToPx(float dp) {
        // 获取系统 Resources 对象
        Resources resources = Resources.getSystem();
        // 获取 DisplayMetrics 对象
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // 计算每英寸点数 (dpi)
        int dpi = displayMetrics.densityDpi;
        // 将 dp 转换为像素
        float pixels = dp * (dpi / 160f);
        // Truncates rather than rounds: 10 dp at 480 dpi gives 30 px, and 1.5 dp at 240 dpi gives
        // 2.25, returned as 2.
        return (int) pixels;
    }


    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // getRealSize below reports the whole display including system decoration areas; this
            // fallback uses system display metrics instead.
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }
}
