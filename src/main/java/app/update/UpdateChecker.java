/*
 * Checks for a new app release. checkUpdate enqueues the release-info request, tied to the
 * activity, through RxHelper. A non-null result goes to handleReleaseInfo, which either broadcasts
 * an already-downloaded APK whose hash matches or starts UpdateAppService to fetch it.
 */
package app.update;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltefen.datasdk.model.ReleaseInfo;
import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.datasdk.rxutils.RxHelper;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.services.UpdateAppService;

import com.hjq.toast.ToastUtils;
import app.core.sdk.config.AppConfig;
import app.weather.util.FileUtils;
import app.weather.util.Logger2;
import app.weather.util.Md5Util;

public class UpdateChecker {
    public static final String TAG = "a";
    public BaseActivity activity;

    public UpdateChecker(BaseActivity activity) {
        this.activity = activity;
    }

    public void checkUpdate(){
        RxHelper.getInstance().enqueue(activity, RxHelper.apiService().getReleaseInfo("2"), new RxCallback<ReleaseInfo>() {
            @Override
            public void onSuccess(ReleaseInfo info, CallbackListener.EntityBody body) {
                // A successful response with no body is ignored.
                if (info == null) return;
                handleReleaseInfo(info);
            }

            @Override
            public void onFailure(String errorMsg, int resultCode) {
                // The error toast is shown only while an activity reference is held.
                if (activity != null) {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    /**
     * An empty or "0" update field means no update, and nothing happens. A local APK whose MD5
     * matches info.md5 is announced by local broadcast. Otherwise it is downloaded through
     * UpdateAppService, unless AppConfig.updateDownloading is set.
     */
    public void handleReleaseInfo(final ReleaseInfo info) {
        if (info == null) return;
        if (!TextUtils.isEmpty(info.update)  && !"0".equals(info.update) ) {
            // The APK name is the release version plus ".apk" inside the APK directory. The
            // download service gets this same path, so a later check finds the file there.
            String appPath = FileUtils.getApkDir() + info.version + ".apk";
            // The hash is computed before the file's existence is checked. A null hash counts as
            // no match.
            String localmd5 = Md5Util.getInstance().fileMd5(appPath);
            Logger2.debug(TAG, " hash : " + localmd5 + "  api hash : " + info.md5);
            if (FileUtils.fileExists(appPath) && localmd5!= null && localmd5.equals(info.md5)) {
                // The broadcast carries the APK path under "apppath" and the release info under
                // "info".
                Intent i = new Intent("com.zaltefen.weather.updateapp");
                i.putExtra("apppath", appPath);
                i.putExtra("info", info);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
            } else {
                if (AppConfig.updateDownloading) {
                    return;
                }
                Intent updateservice = new Intent(activity, UpdateAppService.class);
                // The service receives the download URL, the target path and the release info as
                // extras.
                updateservice.putExtra("downurl", info.url);
                updateservice.putExtra("downpath", appPath);
                updateservice.putExtra("info", info);
                activity.startService(updateservice);
            }
        }
    }
}
