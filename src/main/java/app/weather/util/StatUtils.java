/*
 * Forwards lifecycle, page and event reports to Umeng's MobclickAgent, one call each.
 */
package app.weather.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page and event statistics, reported through Umeng.
 */
public class StatUtils {

    /**
     * Turns off Umeng's automatic activity duration tracking, so page time comes from the
     * onPageStart and onPageEnd calls.
     */
    public static void disableActivityDurationTrack() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * The context is not passed on; Umeng gets only the page name, here and in onPageEnd.
     */
    public static void onPageStart(Context context, String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(Context context, String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
