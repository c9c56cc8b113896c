/*
 * Downloads an app update in the background. A start sets the shared AppConfig.updateDownloading
 * flag. Then it stores the URL, destination and ReleaseInfo from the intent and runs an UpdateTask
 * through TaskRunner, passing it an UpdateListener. On the listener's onReset, the service sends a
 * local broadcast with the file path and release info, clears the flag and stops. A task that
 * returns false clears the flag and stops instead.
 */
package com.zaltefen.weather.services;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltefen.datasdk.model.ReleaseInfo;

import app.weather.util.FileUtils;
import app.weather.common.PanelCallback;
import app.core.sdk.config.AppConfig;
import app.update.TaskRunner;

public class UpdateAppService extends BaseService {

    public static final String TAG = UpdateAppService.class.getSimpleName();

    public String downPath;
    public String downUrl;
    public ReleaseInfo releaseInfo;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is set before the null-intent check, so it is raised on every start.
        AppConfig.updateDownloading = true;
        if (intent == null) {
            return START_STICKY;
        }
        downUrl = intent.getStringExtra("downurl");
        downPath = intent.getStringExtra("downpath");
        // A missing or non-ReleaseInfo extra makes this cast yield null or throw
        // ClassCastException.
        releaseInfo = (ReleaseInfo) intent.getSerializableExtra("info");
        UpdateTask task = new UpdateTask(new UpdateListener());
        TaskRunner.executeTask(task, new String[]{downUrl, downPath});
        return super.onStartCommand(intent, flags, startId);
    }

    public class UpdateListener implements PanelCallback {
        @Override
        public void onSelected(int progress) {
            getTag();
        }

        @Override
        public void onReset() {
            getTag();
            // Sent through LocalBroadcastManager, so only receivers registered with it inside this
            // app process get the path and release info.
            Intent intent = new Intent("com.zaltefen.weather.updateapp");
            intent.putExtra("apppath", getDownPath(UpdateAppService.this));
            intent.putExtra("info", getReleaseInfo(UpdateAppService.this));
            LocalBroadcastManager.getInstance(UpdateAppService.this).sendBroadcast(intent);
            // Clearing the flag before stopSelf lets other code see the download as finished as
            // soon as the broadcast is out.
            AppConfig.updateDownloading = false;
            UpdateAppService.this.stopSelf();
        }
    }

    /**
     * Static readers so the inner listener can reach the outer instance's fields.
     */
    public static String getDownPath(UpdateAppService service) {
        return service.downPath;
    }

    public static String getTag() {
        return TAG;
    }

    public static ReleaseInfo getReleaseInfo(UpdateAppService service) {
        return service.releaseInfo;
    }

    public class UpdateTask extends AsyncTask<String, Void, Boolean> {
        public PanelCallback listener;

        public UpdateTask(final PanelCallback listener) {
            this.listener = listener;
        }

        @Override
        public Boolean doInBackground(String... params) {
            // The params follow the array built in onStartCommand: index 0 is the URL and index 1
            // the destination.
            String url = params[0];
            String dest = params[1];
            if (TextUtils.isEmpty(url)) {
                // An empty or null URL skips the download, and onPostExecute treats it as a
                // failure.
                return false;
            }
            return FileUtils.downloadFile(url, dest, listener);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // A true result does nothing here; the success path is handled in
            // UpdateListener.onReset.
            if (!result) {
                AppConfig.updateDownloading = false;
                stopSelf();
            }
        }
    }
}
