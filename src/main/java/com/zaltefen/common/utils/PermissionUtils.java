/*
 * Runtime permission helpers for an Activity. requestPermissions asks through RxPermissions, turns
 * each answer into a PermissionState marked Pass, Deny or NoAsk, and hands all of them plus an
 * all-granted flag to one callback when the stream completes. hasPermissions only checks current
 * grants without asking. openAppSettings opens the app's system settings page, where the user can
 * grant a permission by hand.
 */
package com.zaltefen.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.weather.util.Logger2;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PermissionUtils {

    /**
     * Pass is granted, Deny is refused but can be asked again, and NoAsk is refused with further
     * prompts suppressed.
     */
    public enum State {
        Pass, // 通过
        Deny, // 拒绝
        NoAsk, // 拒绝且不再询问的
    }

    public static class PermissionState {
        public String permission;
        public State state;

        @Override
        public String toString() {
            return "PermissionState{" +
                    "permission='" + permission + '\'' +
                    ", state=" + state +
                    '}';
        }
    }

    public interface PermissionCallback {
        void onResult(boolean allGranted, PermissionState... permissions);
    }

    /**
     * requestEach emits one Permission per requested name and then completes; results are observed
     * on the main thread, so the callback runs there.
     */
    public static void requestPermissions(@NonNull final Activity activity, final PermissionCallback callback, @NonNull final String... permissions) {
        new RxPermissions(activity)
                .requestEach(permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Permission>() {
                    // Sized to the request and filled in emission order through index; allGranted
                    // starts true and turns false at the first refusal.
                    public PermissionState[] results = new PermissionState[permissions.length];
                    public boolean allGranted = true;



                    public int index = 0;
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Permission permission) {
                        PermissionState result = new PermissionState();
                        result.permission = permission.name;
                        if (permission.granted) {

                            allGranted = allGranted && true;
                            // 用户已经同意该权限
                            Logger2.debug("用户已经同意该权限" + "    " + permission.name);
                            result.state = State.Pass;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The system may still show a rationale, so the dialog can appear
                            // again and this counts as Deny.
                            Logger2.debug("用户拒绝了该权限 " + " 那么下次再次启动时，还会提示请求权限的对话框  " + permission.name);
                            allGranted = allGranted && false;
                            result.state = State.Deny;
                        } else {
                            // A refusal with no rationale means the dialog will not show again, so
                            // this is reported as NoAsk and the caller can send the user to
                            // settings.
                            Logger2.debug("用户拒绝了该权限，并且选中" + " 不再询问 " + permission.name);
                            allGranted = allGranted && false;
                            result.state = State.NoAsk;
                        }
                        results[index] = result;
                        index++;

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        callback.onResult(allGranted, results);
                    }
                });
    }


    /**
     * 判断是否有权限
     */
    public static boolean hasPermissions(@NonNull Activity activity, @NonNull String... permissions) {
        // Below Android 6.0 permissions are granted at install, so true is returned without
        // checking; an empty array also gives true.
        boolean allGranted = true;
        // android6.0以上才检测动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                // &= checks every permission, but the result stays false once any one is missing.
                allGranted &= ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            }
            return allGranted;
        }
        return allGranted;
    }

    /**
     * 打开 app 设置界面
     */
    public static void openAppSettings(Activity activity, int requestCode, String packageName) {
        try {
            // The result returns to the Activity under requestCode; any exception from starting
            // the page is caught and ignored.
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + packageName)), requestCode);
        } catch (Exception e) {

        }
    }
}
