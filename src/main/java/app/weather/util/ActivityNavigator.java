package app.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zaltefen.weather.app.GlobalApplication;
import com.zaltefen.weather.bean.Image;
import com.zaltefen.weather.fragment.AppManagerFragment;

import java.io.File;
import java.util.ArrayList;

import app.common.util.MediaFileUtils;

/**
 * Opens the app's screens, each by its activity's name.
 */
public class ActivityNavigator {
    private static final String ACTIVITIES = "com.zaltefen.weather.activity.";

    private static Intent intent(Context context, String activity) {
        return new Intent().setClassName(context, ACTIVITIES + activity);
    }

    public static void openMain(Activity activity, boolean fromSplash) {
        activity.startActivity(intent(activity, "MainActivity"));
    }

    public static void openWebView(Context context, String title, String url) {
        context.startActivity(intent(context, "WebViewActivity")
                .putExtra("EXTRA_WEBVIEW_TITLE", title)
                .putExtra("EXTRA_WEBVIEW_URL", url));
    }

    public static void openSystemWebView(Context context, String title, String url, String pic) {
        context.startActivity(intent(context, "SystemWebViewActivity")
                .putExtra("EXTRA_WEBVIEW_TITLE", title)
                .putExtra("EXTRA_WEBVIEW_URL", url)
                .putExtra("EXTRA_WEBVIEW_PIC", pic));
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(intent(activity, "SetActivity"));
    }

    public static void openFeedback(Activity activity) {
        activity.startActivity(intent(activity, "FeedbackActivity"));
    }

    public static void openPhotoSelector(Activity activity, ArrayList<Image> selected, int searchType) {
        activity.startActivity(intent(activity, "PhotoSelectorActivity")
                .putExtra("key_search_type", searchType)
                .putParcelableArrayListExtra("selected", selected));
    }

    public static void openApkClear(Activity activity) {
        activity.startActivity(intent(activity, "ApkClearActivity"));
    }

    public static void openAllDocuments(Activity activity) {
        activity.startActivity(intent(activity, "AllDocumentsActivity"));
    }

    /**
     * Shows the app manager over the whole screen; back closes it.
     */
    public static void openAppManager(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AppManagerFragment()).addToBackStack(null).commit();
    }

    public static void openWxClean(Activity activity) {
        activity.startActivity(intent(activity, "WxCleanActivity"));
    }

    public static void openFileExplorer(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity,
                "com.zaltefen.weather.fileexplorer.activity.FileExplorerActivity"));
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
