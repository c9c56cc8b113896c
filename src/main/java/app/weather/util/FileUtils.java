package app.weather.util;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.zaltefen.datasdk.http.BaseHeWeatherCityResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.log.Logger;
import app.core.sdk.config.AppConfig;
import app.weather.common.PanelCallback;

/**
 * File helpers: the bundled city list, the APK folder and download, and the file operations of
 * the log writer and the cleaner.
 */
public class FileUtils {
    /**
     * City table bundled in the assets, in the {"citys": [...]} form of the city API.
     */
    public static final String CITY_LIST_ASSET = "city_list.json";

    public static BaseHeWeatherCityResponse loadCityList(Context context) {
        try (InputStream in = context.getAssets().open(CITY_LIST_ASSET)) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), BaseHeWeatherCityResponse.class);
        } catch (Exception e) {
            Logger.error("loadCityList " + e);
            return null;
        }
    }

    public static String getApkDir() {
        return AppConfig.downloadDir;
    }

    /**
     * Downloads url into dest, reporting the percentage through onSelected and the finished file
     * through onReset. Returns false, without onReset, when the download fails.
     */
    public static boolean downloadFile(String url, String dest, PanelCallback listener) {
        HttpURLConnection conn = null;
        File target = new File(dest);
        ensureDirectory(target.getParentFile());
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            long length = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    if (length > 0 && listener != null) {
                        listener.onSelected((int) (total * 100 / length));
                    }
                }
            }
            if (listener != null) {
                listener.onReset();
            }
            return true;
        } catch (IOException e) {
            Logger.error("downloadFile " + e);
            target.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean ensureDirectory(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static boolean createFile(File file) throws IOException {
        ensureDirectory(file.getParentFile());
        return file.exists() || file.createNewFile();
    }

    /**
     * A path relative to external storage ("/tencent/MicroMsg") becomes an absolute one; an
     * absolute path under external storage stays as it is.
     */
    public static String resolvePath(String path) {
        String root = Environment.getExternalStorageDirectory().getPath();
        return path.startsWith(root) ? path : root + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public static void clearDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child.getPath());
            }
            child.delete();
        }
    }
}
