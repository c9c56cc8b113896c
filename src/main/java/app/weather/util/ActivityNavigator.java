/*
 * Starts the app's screens with explicit Intents. Extras are passed under string keys, and each
 * target screen must read them under the same names. The app manager is the one exception: it is a
 * fragment layered over the current activity, not a new activity. APK install runs from the
 * application context, so it needs a new task.
 */
package app.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zaltefen.weather.activity.AllDocumentsActivity;
import com.zaltefen.weather.activity.ApkClearActivity;
import com.zaltefen.weather.activity.FeedbackActivity;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.activity.PhotoSelectorActivity;
import com.zaltefen.weather.activity.SetActivity;
import com.zaltefen.weather.activity.SystemWebViewActivity;
import com.zaltefen.weather.activity.WebViewActivity;
import com.zaltefen.weather.activity.WxCleanActivity;
import com.zaltefen.weather.fileexplorer.activity.FileExplorerActivity;
import com.zaltefen.weather.app.GlobalApplication;
import com.zaltefen.weather.bean.Image;
import com.zaltefen.weather.fragment.AppManagerFragment;

import java.io.File;
import java.util.ArrayList;

import app.common.util.MediaFileUtils;

/**
 * Opens the app's screens.
 */
public class ActivityNavigator {
    public static void openMain(Activity activity, boolean fromSplash) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * The title and URL travel under the keys "EXTRA_WEBVIEW_TITLE" and "EXTRA_WEBVIEW_URL".
     */
    public static void openWebView(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("EXTRA_WEBVIEW_TITLE", title)
                .putExtra("EXTRA_WEBVIEW_URL", url));
    }

    /**
     * Same keys as openWebView, plus "EXTRA_WEBVIEW_PIC" for the picture.
     */
    public static void openSystemWebView(Context context, String title, String url, String pic) {
        context.startActivity(new Intent(context, SystemWebViewActivity.class)
                .putExtra("EXTRA_WEBVIEW_TITLE", title)
                .putExtra("EXTRA_WEBVIEW_URL", url)
                .putExtra("EXTRA_WEBVIEW_PIC", pic));
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SetActivity.class));
    }

    public static void openFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    /**
     * The selection travels as a parcelable list under "selected", and the search type under
     * "key_search_type".
     */
    public static void openPhotoSelector(Activity activity, ArrayList<Image> selected, int searchType) {
        activity.startActivity(new Intent(activity, PhotoSelectorActivity.class)
                .putExtra("key_search_type", searchType)
                .putParcelableArrayListExtra("selected", selected));
    }

    public static void openApkClear(Activity activity) {
        activity.startActivity(new Intent(activity, ApkClearActivity.class));
    }

    public static void openAllDocuments(Activity activity) {
        activity.startActivity(new Intent(activity, AllDocumentsActivity.class));
    }

    /**
     * Shows the app manager over the whole screen; back closes it.
     */
    public static void openAppManager(FragmentActivity activity) {
        // Adding to android.R.id.content places the fragment over the activity's whole content
        // view. commit() runs the transaction later on the main thread and throws if the activity
        // has already saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AppManagerFragment()).addToBackStack(null).commit();
    }

    public static void openWxClean(Activity activity) {
        activity.startActivity(new Intent(activity, WxCleanActivity.class));
    }

    public static void openFileExplorer(Activity activity) {
        activity.startActivity(new Intent(activity, FileExplorerActivity.class));
    }

    /**
     * Hands the downloaded APK to the system installer.
     */
    public static void installApk(String path) {
        // The application context is used because no activity is passed in.
        Context context = GlobalApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when starting an activity from a non-activity context. The read
        // grant lets the installer open the file's URI when it is a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This MIME type is what makes the system package installer handle the intent.
        intent.setDataAndType(MediaFileUtils.getFileUri(context, new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
