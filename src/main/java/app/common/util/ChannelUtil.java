/*
 * Works out the distribution channel name from three sources: a static field, default
 * SharedPreferences tagged with the app version code, and a META-INF entry name inside the
 * installed APK. resolveChannel tries them in that order. A value read from the APK is saved, so
 * later launches of the same version skip the archive scan.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    public static String channel;

    public static String getChannel(Context context) {
        // Passes an empty default, so callers get "" when no channel is found.
        return resolveChannel(context, "");
    }

    public static String readChannelFromApkMeta(Context context, String key) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String expectStr = "META-INF/" + key;
        String targetStr = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Takes the first entry whose name starts with META-INF/ plus the key; later
                // matches are ignored.
                if (entryName.startsWith(expectStr)) {
                    targetStr = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is the channel: for META-INF/cztchannel_abc_1,
        // split[0] is META-INF/cztchannel and the result is abc_1. A name without an underscore,
        // or no match at all, gives "".
        String[] split = targetStr.split("_");
        if (split != null && split.length >= 2) {
            channel = targetStr.substring(split[0].length() + 1);
        }
        return channel;
    }


    public static void saveChannel(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("cztchannel", channel);
        // The version code is stored with the channel so loadSavedChannel can reject values
        // written by another version.
        editor.putInt("cztchannel_version", getVersionCode(context));
        editor.apply();
    }

    public static String resolveChannel(Context context, String defaultValue) {

        // A non-empty static value ends the search; an empty one, including one left by an earlier
        // failed search, starts it over.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        //2、保存的渠道和当前版本一致返回保存的渠道
        //3、否则尝试从apk的META-INF中获取，得到则保存返回
        //4、返回默认
        channel = loadSavedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readChannelFromApkMeta(context, "cztchannel");
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            return channel;
        }
        // The default is returned but not stored, so the next call searches again.
        return defaultValue;
    }


    public static int getVersionCode(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String loadSavedChannel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersionCode = getVersionCode(context);
        // Returns "" when the version is unknown, nothing was saved, or the saved version differs,
        // so after an update the APK is scanned again.
        if (currentVersionCode == -1)
            return "";
        int savedVersionCode = sp.getInt("cztchannel_version", -1);
        if (savedVersionCode == -1)
            return "";
        if (!(currentVersionCode == savedVersionCode)) {
            return "";
        }
        return sp.getString("cztchannel", "");
    }
}
