/*
 * Downloads an APK from a URL on the AsyncTask worker thread into AppConfig.downloadDir, reporting
 * progress, completion and failure through a DownloadListener2. doInBackground resolves the target
 * URL and file name, streams the body to disk in 2048-byte chunks, and posts a message to
 * ProgressHandler each time the whole percentage changes. ProgressHandler holds the task only
 * weakly and turns each message into an onProgress call with sizes rendered by formatSize.
 * onComplete and onFailed are called directly from the worker thread. A failed download closes
 * both streams and deletes the partly written file once it has been opened.
 */
package app.weather.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.DecimalFormat;

import app.core.sdk.config.AppConfig;

public class ApkDownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * May be null. Every callback site checks it first, so a task without a listener still
     * downloads silently.
     */
    public DownloadListener2 listener;

    public Context context;
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.##");

    public String fileName = "";

    public ProgressHandler progressHandler;

    public static int instanceCount = 10918372;

    public static DownloadListener2 getListener(ApkDownloadTask task) {
        return task.listener;
    }

    /**
     * The handler is built here through Handler's no-argument constructor, so the task must be
     * created on a thread that has a Looper, and progress callbacks run on that thread.
     */
    public ApkDownloadTask(Context context, DownloadListener2 listener) {
        this.listener = listener;
        this.context = null;
        this.progress = 0;
        instanceCount++;
        this.context = context;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.progressHandler = new ProgressHandler(this);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    public int progress;

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int pro = values[0];
        if (progress == pro) return;
        progress = pro;
    }

    @Override
    public String doInBackground(String... params) {
        progress = 0;
        InputStream input = null;
        OutputStream output = null;
        try {
            params[0] = URLDecoder.decode(params[0]);
            URL url = new URL(params[0]);
            if (params.length > 1) {
                String flag = params[1];
            }
            String[] shareFile = UrlUtils.resolveUrlParts(params[0]);
            // When the resolver yields at least two parts, the first replaces the URL and the
            // second becomes the file name. Otherwise the name is taken from the URL itself.
            if (shareFile != null && shareFile.length >= 2) {
                url = new URL(shareFile[0]);
                fileName = shareFile[1];
            } else {
                fileName = UrlUtils.resolveFileName(url);
            }
            URLConnection conn = url.openConnection();
            conn.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = conn.getContentLength();
            try {
                // Falls back to Content-Disposition, re-reading its ISO-8859-1 bytes as UTF-8 and
                // stripping the prefix and quotes. A missing header throws inside this inner try
                // and is only logged, leaving the name empty.
                if (TextUtils.isEmpty(fileName)) {
                    String value = conn.getHeaderField("Content-Disposition");
                    value = new String(value.getBytes("ISO8859-1"), "UTF-8");
                    fileName = value.replace("attachment;filename=", "").replace("\"", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keeps only the last path element, after turning backslashes into slashes, and
            // empties a bare "." or "..", so the file is written directly inside the download
            // directory.
            if (!TextUtils.isEmpty(fileName)) {
                fileName = new File(fileName.replace('\\', '/')).getName();
                if ("..".equals(fileName) || ".".equals(fileName)) {
                    fileName = "";
                }
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = "bokecc.apk";
            }
            // The check ignores case, so "App.APK" stays as it is, while "update" becomes
            // "update.apk".
            if (!fileName.toLowerCase().endsWith(".apk"))
                fileName = fileName + ".apk";
            input = new BufferedInputStream(url.openStream());
            FileUtils.ensureDirectory(new File(AppConfig.downloadDir));
            // No separator is inserted here, so downloadDir is expected to end with one.
            String filePath = AppConfig.downloadDir + fileName;
            output = new FileOutputStream(filePath);

            byte data[] = new byte[2048];
            long total = 0;
            int count;
            // The starting value of -1 makes the first chunk always post a message. With an
            // unknown length (-1), the percentage stays 0 and only that one message is sent.
            int progress = -1;//上一次通知的进度
            while ((count = input.read(data)) != -1) {
                total += count;
                // For example, 512000 of 1024000 bytes gives 50.
                int now = fileLength > 0 ? (int) (total * 100 / fileLength) : 0;
                if (progress != now) {
                    progress = now;
                    progressHandler.sendMessage(progressHandler.obtainMessage(progress, (int) total, fileLength));
                }
                // writing data to file
                output.write(data, 0, count);
            }
            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();
            if (listener != null) {
                listener.onComplete(fileName);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.close(input);
            IoUtils.close(output);
            // output is non-null only after the file was opened, so nothing is deleted when the
            // failure happened earlier.
            if (output != null) {
                new File(AppConfig.downloadDir + fileName).delete();
            }
            if (listener != null) {
                listener.onFailed();
            }
        }
        return null;
    }

    /**
     * Messages carry what as the percentage, arg1 as bytes read so far and arg2 as the content
     * length. These reach onProgress as the total first and the current amount second.
     */
    public static class ProgressHandler extends WeakHandler<ApkDownloadTask> {

        public ProgressHandler(ApkDownloadTask task) {
            super(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ApkDownloadTask task = getReference();
            // The message is dropped once the task has been collected.
            if (task == null) return;
            if (ApkDownloadTask.getListener(task) != null) {
                ApkDownloadTask.getListener(task).onProgress(msg.what, ApkDownloadTask.formatSize(msg.arg2).toString(), ApkDownloadTask.formatSize(msg.arg1).toString());
            }
        }
    }

    /**
     * Scales by 1024 steps with at most two decimals. For example, 1572864 gives "1.5M", 1536
     * gives "1.5K" and 500 gives "500B", while zero or negative sizes, including an unknown length
     * of -1, give "0M".
     */
    public static CharSequence formatSize(long size) {
        if (size <= 0)
            return "0M";
        if (size >= 1048576) {
            StringBuilder sb = new StringBuilder(16);
            sb.append(SIZE_FORMAT.format((double) size / 1048576)).append("M");
            return sb;
        } else if (size >= 1024) {
            StringBuilder sb = new StringBuilder(16);
            sb.append(SIZE_FORMAT.format((double) size / 1024)).append("K");
            return sb;
        } else {
            return size + "B";
        }
    }

    public interface DownloadListener2 {
        void onProgress(int progress, String total, String current);

        void onComplete(String fileName);

        void onFailed();
    }
}
