package app.core.sdk.config;

import android.os.Environment;

/**
 * App-wide settings: version and package set at start, the update-in-progress flag and the folder
 * that downloaded APKs go to.
 */
public class AppConfig {
    public static String versionName = "";
    public static String packageName = "";
    /**
     * True while UpdateAppService is downloading an update.
     */
    public static boolean updateDownloading;
    public static String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/weather/apk/";
}
