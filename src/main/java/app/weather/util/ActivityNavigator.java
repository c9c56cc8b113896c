package app.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.app.GlobalApplication;

import java.io.File;

import app.common.util.MediaFileUtils;

/**
 * Opens the app's screens.
 */
public class ActivityNavigator {

    public static void openMain(Activity activity, boolean fromSplash) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Hands the downloaded APK to the system installer.
     */
    public static void installApk(String path) {
        Context context = GlobalApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(MediaFileUtils.getFileUri(context, new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
