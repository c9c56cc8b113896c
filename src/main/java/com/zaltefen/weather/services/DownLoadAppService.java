/*
 * Background service started with a download URL and a destination path. It reads both from the
 * intent extras into fields and hands them to TaskRunner to run a DownloadTask.
 * DownloadListener2.onReset installs the APK found at the saved path and then stops the service.
 */
package com.zaltefen.weather.services;

import android.content.Intent;
import android.os.AsyncTask;

import app.weather.util.ActivityNavigator;
import app.weather.common.PanelCallback;
import app.update.TaskRunner;

public class DownLoadAppService extends BaseService {

    public String downPath;

    public String downUrl;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent comes from a system restart of a sticky service; no task is started
            // then.
            return START_STICKY;
        }
        downUrl = intent.getStringExtra("downurl");
        downPath = intent.getStringExtra("downpath");
        DownloadTask task = new DownloadTask(new DownloadListener2());
        // The array order (URL, then path) is the params order the task receives.
        TaskRunner.executeTask(task, new String[] {downUrl,downPath});
        return super.onStartCommand(intent, flags, startId);
    }

    public class DownloadListener2 implements PanelCallback {
        @Override
        public void onSelected(int progress){
        }

        @Override
        public void onReset(){

            // Install errors are caught and printed so stopSelf below still runs.
            try {
            	ActivityNavigator.installApk(getDownPath(DownLoadAppService.this));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DownLoadAppService.this.stopSelf();
        }
    }

    /**
     * Static reader so the inner listener can get the path from the outer instance.
     */
    public static String getDownPath(DownLoadAppService service){
        return service.downPath;
    }

    public class DownloadTask extends AsyncTask<String, Void, Boolean> {

        public DownloadTask(final PanelCallback listener) {
        }

        @Override
        public Boolean doInBackground(String... params) {
            return false;
        }
    }
}
