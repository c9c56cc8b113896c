/*
 * Builds the shared request parameters: client, device, app, account and screen values. They are
 * collected into a map, joined as key=value pairs with &, then completed with a hash value
 * computed over that joined text. addCommonParams appends the result to a full URL. The map is
 * rebuilt on every call, so the time value and account fields are current each time.
 */
package com.zaltefen.datasdk.rxutils;

import android.os.Build;
import android.text.TextUtils;

import com.android.aesjni.AESEncrypt;
import com.zaltefen.common.utils.Account;

import app.common.AppContext;
import app.common.log.Logger;
import app.common.util.AccountStore;
import app.common.util.DeviceInfo;
import app.common.util.ScreenUtil2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求url的公共参数
 */
public class CommonMap {

    /**
     * 完整的url时，补充公共参数
     */
    public static String addCommonParams(String url) {
        // This is a plain substring test, so any URL that contains the text token anywhere is
        // returned unchanged, with no parameters added.
        if (url.contains("token")) {
            Logger.info("已经有了公共参数");
            return url;
        }
        // For example, "x/y" becomes "x/y?client=2&..." and "x/y?a=1" becomes
        // "x/y?a=1&client=2&...".
        if (url.contains("?")) {
            url += "&" + getCommonParams();
        } else {
            url += "?" + getCommonParams();
        }
        return url;
    }

    public static String getCommonParams() {
        StringBuilder content = new StringBuilder();
        // ConcurrentHashMap does not keep insertion order, so the parameter order in the string
        // follows the map's iteration order, not the order of the put calls.
        Map<String, String> map = getDataLibCommonParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            // Only the first pair is written without a leading &. For example, client=2 then
            // ver=v2 gives "client=2&ver=v2".
            if (content.length() == 0) {
                content.append(entry.getKey()).append("=").append(value);
            } else {
                content.append("&").append(entry.getKey()).append("=").append(value);
            }
        }
        String dataStr = content.toString();
        // The hash is computed over the joined text before the hash pair itself is added. That
        // text runs through AESEncrypt.encoded and then AESEncrypt.encodeda.
        String result = AESEncrypt.encodeda(AppContext.context, AESEncrypt.encoded(AppContext.context, dataStr));
        // The hash is always appended last.
        content.append("&").append("hash").append("=").append(result);
        return content.toString();
    }

    /**
     * 请求的公共参数
     */
    public static Map<String, String> getDataLibCommonParams() {
        // ConcurrentHashMap rejects null values with NullPointerException, so every value put here
        // must be non-null.
        Map<String, String> map = new ConcurrentHashMap<>();
        //记录请求客户端类型
        map.put("client", "2");
        //记录设备唯一
        map.put("uuid", DeviceInfo.getStoredDeviceId(AppContext.getContext()));
        //记录请求设备的信息
        map.put("device", Build.MODEL + "-" + "Android:" + Build.VERSION.RELEASE);
        //记录请求设备的渠道号
        map.put("channel", DeviceInfo.getChannel(AppContext.getContext()));
        //接口版本
        map.put("ver", "v2");
        //当前包对应的项目名称
        map.put("appname", "weather");
        //当前包的包名
        map.put("package", "com.zaltefen.weather");
        //版本号
        map.put("version", DeviceInfo.getVersionName());
        //是否支持小视频内容
        map.put("smallvideo", "1");
        // The token and uid are added only for a stored account with non-empty values. A
        // logged-out request has neither key.
        Account account = AccountStore.getAccount();
        if (account != null) {
            if (!TextUtils.isEmpty(account.token)) {
                map.put("token", account.token);
            }
            if (!TextUtils.isEmpty(account.id)) {
                map.put("uid", account.id);
            }
        }
        //毫秒级时间戳
        map.put("time", String.valueOf(System.currentTimeMillis()));

        // div 版本号
        map.put("div", DeviceInfo.getVersionName());
        // dic 渠道名
        map.put("dic", DeviceInfo.getChannel(AppContext.getContext()));
        // diu 设备id
        map.put("diu", DeviceInfo.getCachedDeviceId());
        // diu2 mac地址
        map.put("diu2", DeviceInfo.getCachedMacAddress());
        // diu3 设备唯一识别码
        map.put("diu3", DeviceInfo.getGuid());
        //app启动的work版本号
        map.put("startid", DeviceInfo.apiVersion + "");
        //app启动的stepid
        map.put("stepid", "1");
        //app启动的横向分辨率
        map.put("width", ScreenUtil2.getScreenWidth(AppContext.getContext()) + "");
        //app启动的纵向分辨率
        map.put("height", ScreenUtil2.getScreenHeight(AppContext.getContext()) + "");
        // 网络
        String net = DeviceInfo.getNetworkType(AppContext.getContext());
        // The network type may be null, so an empty string is put in its place, because the map
        // does not accept null.
        map.put("nettype", net == null ? "" : net);
        //运营商
        map.put("netop", DeviceInfo.getCarrierName(AppContext.getContext()));
        // 系统版本
        map.put("sdkversion", Build.VERSION.RELEASE);
        // These raw Build fields are sent separately alongside the combined device string above.
        map.put("model", Build.MODEL);
        map.put("device_s", Build.DEVICE);
        map.put("manufacture", Build.MANUFACTURER);
        return map;
    }
}
