/*
 * Process-wide application object. onCreate stores the instance for the static getters, then, only
 * in the main process, sets up context, channel, config, toasts, location, database, statistics,
 * ads, a crash handler and the platform SDK. Analytics start with the channel in every process,
 * but only initChannel fills the channel fields, and it runs only in the main process, so other
 * processes keep the empty defaults. A channel ID taken from the build channel name is reported to
 * the server on each start. Any exception during startup is printed and startup carries on.
 */
package com.zaltefen.weather.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Resources;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.umeng.analytics.MobclickAgent;
import com.zaltefen.common.location.LocationData;
import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.datasdk.rxutils.RxHelper;
import com.zaltefen.weather.R;

import app.common.AppContext;
import app.common.location.LocationCache;
import app.common.location.LocationHelper;
import app.common.util.ChannelUtil;
import app.common.util.DeviceInfo;
import app.ads.AdManager;
import app.core.sdk.apk.ApkManager;
import app.core.sdk.config.AppConfig;
import app.weather.common.DismissListener;
import app.core.weather.util.AppToastStyle;
import app.core.weather.util.CrashHandler;
import app.weather.util.Logger2;
import app.weather.util.StatUtils;

import app.monitor.ActivityMonitor;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class GlobalApplication extends MultiDexApplication {
    public static final String TAG = "GlobalApplication";
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    /**
     * Set at the start of onCreate; before that it is null, so getAppContext and getAppResources
     * return null.
     */
    public static GlobalApplication instance;
    public static DismissListener iPushClickOrDismiss;
    public static boolean mSkipUmPush = false;
    public static int session = 1;
    public static int setpid = 1;
    public static String share_id = "";
    public static String umeng_channel = "";
    public static String umeng_channel_ID = "";

    public static Context getAppContext() {
        return instance;
    }

    public static Resources getAppResources() {
        GlobalApplication app = instance;
        return app == null ? null : app.getResources();
    }

    public static GlobalApplication getGlobalApp() {
        return instance;
    }

    public final void initPlaceholder() {
    }

    public final void initAppConfig() {
        AppConfig.versionName = "1.0.2";
        DeviceInfo.getDeviceId(instance);
        AppConfig.packageName = getPackageName();
        Logger2.configure(true, false, Log.INFO);
    }

    public final void initPlugins() {
        ToastUtils.initStyle(new AppToastStyle());
        ToastUtils.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start time for the elapsed milliseconds logged at the end of onCreate.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // Assigned first so that getAppContext, used a few lines below, already returns this
            // object.
            instance = this;
            if (isMainProcess()) {
                AppContext.setContext(getAppContext());
                initPlaceholder();
                // Must run before initUmengChannel, which reads the static channel fields set
                // here.
                initChannel(this);
                initAppConfig();
                initPlugins();
                ActivityMonitor.getInstance();
                updateLocation();
                LitePal.initialize(this);
                StatUtils.disableActivityDurationTrack();
                AdManager.INSTANCE.initAds(instance);
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
                initPlatformSdk();
            }
            initUmengChannel(umeng_channel_ID, umeng_channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug(TAG, "time:" + (System.currentTimeMillis() - currentTimeMillis));
    }

    public void updateLocation() {
        // Reuses the cached helper when there is one; otherwise it creates a fresh location record
        // and helper before starting.
        if (LocationCache.helper != null) {
            LocationCache.helper.startLocation();
            return;
        }
        LocationCache.location = new LocationData();
        LocationCache.helper = new LocationHelper(this);
        LocationCache.helper.startLocation();
    }

    /**
     * The parameters shadow the static fields of the same names, and onCreate passes those fields
     * in.
     */
    public final void initUmengChannel(String umeng_channel_ID, String umeng_channel) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, getResources().getString(R.string.UMENG_APPKEY), umeng_channel));
        try {
            if (!TextUtils.isEmpty(umeng_channel_ID)) {
                // The request type is "sem" only when the channel is exactly "bdsem"; any other or
                // empty channel sends "channel", and an empty ID sends nothing.
                if (TextUtils.isEmpty(umeng_channel) || !umeng_channel.equals("bdsem")) {
                    sendChannelStat(umeng_channel_ID, "channel");
                } else {
                    sendChannelStat(umeng_channel_ID, "sem");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendChannelStat(String channelId, String channelType) {
        if (!TextUtils.isEmpty(channelId)) {
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("ac", channelType);
            queryMap.put("c", channelId);
            // Both callbacks are empty, so the response is ignored and failures pass silently.
            RxHelper.getInstance().enqueue(null, RxHelper.apiService().sendsemId(queryMap), new RxCallback<ArrayList<Object>>() {
                @Override
                public void onSuccess(ArrayList<Object> data, CallbackListener.EntityBody body) {
                }

                @Override
                public void onFailure(String msg, int code) {
                }
            });
        }
    }

    /**
     * Splits the channel name at underscores. "store_42" gives channel "store" and ID "42", and
     * "a_42_x" drops the part after the second underscore. "_42" gives an empty channel, which
     * falls back to the UMENG_CHANNEL resource while keeping ID "42". A name with no underscore is
     * used whole, and an empty name or any exception also uses the resource value.
     */
    public final void initChannel(Context context) {
        try {
            String channelName = ChannelUtil.getChannel(context);
            if (TextUtils.isEmpty(channelName)) {
                umeng_channel = getResources().getString(R.string.UMENG_CHANNEL);
                return;
            }
            String channel = channelName;
            if (channelName.contains("_")) {
                String[] splitedArray = channelName.split("_");
                channel = splitedArray[0];
                umeng_channel_ID = splitedArray[1];
            }
            if (TextUtils.isEmpty(channel)) {
                umeng_channel = getResources().getString(R.string.UMENG_CHANNEL);
            } else {
                umeng_channel = channel;
            }
        } catch (Exception e) {
            umeng_channel = getResources().getString(R.string.UMENG_CHANNEL);
            e.printStackTrace();
        }
    }

    public final String getCurrentProcessName(Context context) {
        // Finds the entry whose pid matches this process; returns null if the list is null or if
        // no entry matches.
        List<RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == Process.myPid() && processInfo.processName != null) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * True when the process name equals the package name, which is the default name of the app's
     * main process.
     */
    public final boolean isMainProcess() {
        return getCurrentProcessName(this).equals(getPackageName());
    }

    public final void initPlatformSdk() {
        ApkManager.INSTANCE.init();
    }
}
