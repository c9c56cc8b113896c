/*
 * Collects device and environment identifiers: permission checks, MAC addresses, telephony or
 * ANDROID_ID based device ids, a random persisted guid, the version name, carrier and network
 * type, foreground state and distribution channel. Most getters memoize their result in a public
 * static field and return it on later calls, and several also persist values in SharedPreferences,
 * both the default file and the ProfilePrefs file. getDeviceId writes ProfilePrefs and
 * getCachedDeviceId reads it, so the cached id exists only after getDeviceId has run once.
 * getCarrierName combines getNetworkType, getAllNetworkTypes and getSimCarrier, while
 * getMacAddressCompat chooses between getHardwareAddress and getWifiMacAddress.
 */
package app.common.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.common.AppContext;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {
    public static int apiVersion = 1;
    /**
     * The fields from here down act as per-process caches for their getters: a non-empty value
     * short-circuits the getter, so assigning one directly overrides what it would compute.
     */
    public static String guid = null;
    public static String deviceIdStore = "";
    public static String cachedCarrierName = null;
    public static String macAddress;
    public static String channel = null;
    public static String cachedDeviceId;
    public static String versionName;

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // From API level M the check calls Context.checkSelfPermission through reflection, and any
        // failure there yields false rather than an exception. Earlier levels ask PackageManager
        // about this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Method method = contextClass.getMethod("checkSelfPermission", String.class);
                int result = (int) method.invoke(context, permission);
                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable t) {
                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Mac地址获取-低版本
     */

    public static String getCachedMacAddress() {
        // The first answer is memoized with colons removed, so aa:bb:cc:dd:ee:ff becomes
        // aabbccddeeff. An empty answer is stored as UNKNOWN, which is non-empty and so is cached
        // too.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        WifiManager wifiMgr = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "UNKNOWN";
        } else {
            macAddress = macAddress.replace(":", "");
        }
        return macAddress;
    }

    /**
     * The id is chosen in this order: the telephony id when READ_PHONE_STATE is granted, else
     * ANDROID_ID, else the MAC from getMacAddressCompat. A telephony id refused with a security
     * exception, as recent Android versions do for ordinary apps, falls back the same way. The
     * result is also saved to ProfilePrefs, where getCachedDeviceId reads it later. Returns "" if
     * anything else throws.
     */
    public static String getDeviceId(Context context) {

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    imei = tm.getDeviceId();
                } catch (SecurityException ignored) {
                }
            }
            if (TextUtils.isEmpty(imei)) {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            String deviceId;
            String macAddress = getMacAddressCompat(context);
            if (TextUtils.isEmpty(imei)) {
                deviceId = macAddress;
            } else {
                deviceId = imei;
            }
            // The id is written on every call. Because apply updates the in-memory preferences at
            // once, a later getCachedDeviceId sees it, but once getCachedDeviceId has memoized a
            // value it no longer reads this store.
            ProfilePrefs.setDeviceId(context, deviceId);

            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    public static String getMacAddressCompat(Context context) {
        if (context == null) {
            return "";
        }
        String address;
        // Below API M the WifiManager answer is used directly. From M on, the network interfaces
        // are read first, and WifiManager serves only as a fallback when they give nothing. Unlike
        // getCachedMacAddress, the result is not memoized.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            address = getWifiMacAddress(context);
        } else {
            address = getHardwareAddress();
            if (TextUtils.isEmpty(address)) {
                address = getWifiMacAddress(context);
            }
        }
        return address;
    }

    public static String getWifiMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or if the lookup throws, the result is an empty string
            // rather than null.
            if (DeviceInfo.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * 获得guid
     */
    public static String generateGuid() {
        UUID uuid = UUID.randomUUID();
        String fullStr = uuid.toString();
        // Dropping the hyphens at indices 8, 13, 18 and 23 of the 36-character UUID text leaves 32
        // hex characters.
        return fullStr.substring(0, 8) + fullStr.substring(9, 13) + fullStr.substring(14, 18) + fullStr.substring(19, 23) + fullStr.substring(24);
    }

    /**
     * 运行中程序的版本号
     */
    public static String getVersionName() {
        // The version is looked up once from PackageManager and memoized. If the lookup throws,
        // versionName stays unset, null is returned, and the next call tries again.
        if (TextUtils.isEmpty(versionName)) {
            try {
                // ---get the package info---
                PackageManager pm = AppContext.getContext().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
                versionName = pi.versionName;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }


    /**
     * 判断程序是在前台还是在后台
     */
    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppContext.getContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name counts, so a separately named
            // process of the app is not considered.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取运营商
     */
    public static String getCarrierName(Context context) {

        // The carrier result is cached in cachedCarrierName, so the network is inspected only once.
        // "UNKNOWN" is cached too.
        if (!TextUtils.isEmpty(cachedCarrierName)) {

            return cachedCarrierName;
        }
        String carrierName = "UNKNOWN";

        String netType = getNetworkType(context);
        List<String> carrierList = getAllNetworkTypes(context);
        // A null netType means no usable active network and is handled like Wi-Fi. With at most
        // one known network, the SIM operator decides. Otherwise the WIFI entry is dropped and the
        // first remaining entry, in the order getAllNetworkTypes found it, is mapped to one of
        // three carrier labels; anything unmatched stays UNKNOWN.
        if (netType == null || netType.equals("WIFI")) {
            if (carrierList.size() <= 1) {
                carrierName = getSimCarrier(context);
            } else {
                carrierList.remove("WIFI");

                switch (carrierList.get(0)) {
                    case "cmnet":
                    case "cmwap":
                        carrierName = "移动";
                        break;
                    case "3gnet":
                    case "3gwap":
                    case "uninet":
                    case "uniwap":
                        carrierName = "联通";
                        break;
                    case "ctnet":
                    case "ctwap":
                        carrierName = "电信";
                        break;
                    default:
                        break;
                }
            }
        } else {
            // On mobile data, netType holds the active network's extra info, mapped with the
            // same table.
            switch (netType) {
                case "cmnet":
                case "cmwap":
                    carrierName = "移动";
                    break;
                case "3gnet":
                case "3gwap":
                case "uninet":
                case "uniwap":
                    carrierName = "联通";
                    break;
                case "ctnet":
                case "ctwap":
                    carrierName = "电信";
                    break;
                default:
                    break;
            }
        }
        cachedCarrierName = carrierName;
        return carrierName;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String getStoredDeviceId(Context context) {
        // This method reads DeviceID from the default SharedPreferences, a different file and key
        // from the ProfilePrefs id used by getDeviceId. On first use the hashed ANDROID_ID is
        // saved so later launches return the same value. If hashing yields null, nothing is saved
        // and UNKNOWN is memoized for this process only.
        if (!TextUtils.isEmpty(deviceIdStore)) {
            return deviceIdStore;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String uniqueId = settings.getString("DeviceID", null);
        if (uniqueId == null) {
            uniqueId = getHashedAndroidId(context);
            if (uniqueId != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString("DeviceID", uniqueId);
                editor.apply();
            }
        }
        if (uniqueId != null) {
            deviceIdStore = uniqueId;
        } else {
            deviceIdStore = "UNKNOWN";
        }
        return deviceIdStore;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 需要加上android.permission.ACCESS_NETWORK_STATE许可

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        // 获取网络正常才进行判断
        if (networkInfo != null && networkInfo.isAvailable()) {
            // For Wi-Fi the type name itself is returned. For other networks the extra info is
            // returned, which is what getCarrierName maps and which may be null.
            return networkInfo.getTypeName().equals("WIFI") ? networkInfo.getTypeName() : networkInfo.getExtraInfo();
        }
        return null;
    }


    public static String getManufacturer() {
        // StringCleaner strips spaces and punctuation, so a value such as Foo Bar. becomes FooBar.
        return StringCleaner.cleanText(Build.MANUFACTURER);
    }

    // Returns the distinct type names (WIFI) or extra infos (APN names)
    // of all networks.
    public static List<String> getAllNetworkTypes(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
        List<String> typeList = new ArrayList<>();
        // A null array yields an empty list. Entries whose name or extra info is null are skipped,
        // and the first-seen order is kept.
        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {

                String extraInfo;
                if (ni.getTypeName().equals("WIFI")) {
                    extraInfo = ni.getTypeName();
                } else {
                    extraInfo = ni.getExtraInfo();
                }

                if (extraInfo != null && !typeList.contains(extraInfo)) {
                    typeList.add(extraInfo);
                }
            }
        }
        return typeList;
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getHardwareAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Only the first interface named wlan0 or eth0 is examined. If it has no address,
                // null is returned without trying the other name.
                if ("wlan0".equals(ni.getName()) || "eth0".equals(ni.getName())) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null && macBytes.length != 0) {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits and a colon; a negative
                            // byte such as -1 formats as FF. The trailing colon is then cut and
                            // the text lowercased, so bytes -1 and 10 give ff:0a.
                            hex.append(String.format("%02X:", b));
                        }

                        if (hex.length() > 0) {
                            hex.deleteCharAt(hex.length() - 1);
                        }
                        return hex.toString().toLowerCase(Locale.getDefault());
                    }
                    return null;
                }
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }


    public static String getSimCarrier(Context context) {

        String carrierName = "UNKNOWN";

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String simOperator = mTelephonyManager.getSimOperator();
        String operator = "UNKNOWN";

        if (simOperator != null) {

            // The operator code is matched against fixed codes that map to the same three carrier
            // labels getCarrierName uses. An unmatched, empty or null code gives UNKNOWN.
            switch (simOperator) {
                case "46000":
                case "46002":
                case "46007":
                    operator = "移动";
                    break;
                case "46003":
                    operator = "电信";
                    break;
                case "46001":
                    operator = "联通";
                    break;
                default:
                    break;
            }

        }

        carrierName = operator;

        if (TextUtils.isEmpty(carrierName)) {
            carrierName = "UNKNOWN";
        }

        return carrierName;
    }


    public static String getCachedDeviceId() {
        // Empty means getDeviceId has not stored an id yet. An empty result is not memoized, so
        // each call re-reads ProfilePrefs until an id appears, after which the field stays fixed
        // for the process.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = ProfilePrefs.getDeviceId(AppContext.getContext());
        }
        return cachedDeviceId;
    }

    public static synchronized String getHashedAndroidId(Context context) {
        // The ANDROID_ID string goes to HashUtils.hash as read; getStoredDeviceId treats a null
        // result as no id.
        return HashUtils.hash(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getChannel(Context context) {

        try {
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
            String cChannel = ChannelUtil.getChannel(context);

            if (!TextUtils.isEmpty(cChannel)) {
                // Only the part before the first underscore is kept, so abc_01 gives abc. A
                // leading underscore, as in _01, leaves an empty first part and falls back to gf,
                // as do an empty channel and any exception. Every outcome, gf included, is
                // memoized.
                if (cChannel.contains("_")) {

                    cChannel = cChannel.split("_")[0];
                }
                if (!TextUtils.isEmpty(cChannel)) {
                    channel = cChannel;
                } else {
                    channel = "gf";
                }
            } else {
                channel = "gf";
            }
        } catch (Exception e) {
            channel = "gf";
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获取GUID
     */
    public static String getGuid() {
        // The guid is generated once, stored under guid in the default SharedPreferences, and
        // memoized. It is random rather than tied to hardware, so clearing app data produces a new
        // one.
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        String uniqueId = settings.getString("guid", null);
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = generateGuid();
            if (!TextUtils.isEmpty(uniqueId)) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
                editor.putString("guid", uniqueId);
                editor.apply();
            }
        }
        if (uniqueId != null) {
            guid = uniqueId;
        } else {
            guid = "UNKNOWN";
        }
        return guid;
    }

    /**
     * 是否是oppo
     */
    public static boolean isOppo() {
        // The manufacturer name is lowercased after punctuation and spaces have been stripped, and
        // the check passes whenever it contains the fixed substring anywhere.
        String mf = getManufacturer().toLowerCase();
        return mf.indexOf("oppo") != (-1);
    }

}
