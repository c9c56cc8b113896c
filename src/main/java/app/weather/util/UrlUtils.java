package app.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Links of the web pages and downloads: file names in download addresses, links for other apps and
 * the text shown for a page that failed to load.
 */
public class UrlUtils {

    /**
     * An address naming its file after '#' ("http://host/get?id=7#weather.apk") gives {address,
     * file name}; any other gives null.
     */
    public static String[] resolveUrlParts(String url) {
        int hash = url.lastIndexOf('#');
        if (hash < 0 || hash == url.length() - 1) {
            return null;
        }
        return new String[]{url.substring(0, hash), url.substring(hash + 1)};
    }

    /**
     * The last part of the address's path ("" for none).
     */
    public static String resolveFileName(URL url) {
        String path = url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Hands a link of another app's scheme to the app that opens it; false when none does.
     */
    public static boolean handleExternalUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * The error's own message, or the text of messageRes when it has none.
     */
    public static String describeError(Context context, Throwable error, int messageRes) {
        return error.getMessage() != null ? error.getMessage() : context.getString(messageRes);
    }
}
