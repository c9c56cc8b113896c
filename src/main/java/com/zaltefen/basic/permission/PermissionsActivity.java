/*
 * A permission-request screen. The static startActivity stores the caller's callback in a static
 * field. On Marshmallow or later it launches this activity with the permission names as a
 * string-array extra; on earlier versions it reports success at once. onResume asks the system
 * only for permissions not yet held. onRequestPermissionsResult reports whether all were granted.
 * Every path that reports then clears the callback and finishes. Because the callback and the
 * extra key are static, a second startActivity call overwrites the first caller's callback.
 */
package com.zaltefen.basic.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.util.DeviceInfo;
import app.weather.util.Logger2;
import com.zaltefen.common.utils.PermissionUtils;
import com.zaltefen.common.utils.PermissionUtils.PermissionCallback;
import com.zaltefen.weather.R;

public class PermissionsActivity extends AppCompatActivity {

    public static final String TAG = PermissionsActivity.class.getSimpleName();
    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult, so a result with any
     * other code counts as a denial.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * Shared by all instances and nulled after each report, so a later resume cannot report a
     * second time.
     */
    public static PermissionCallback permissionCallback;
    /**
     * Controls whether the next onResume requests permissions or only re-arms itself.
     */
    public boolean needsRequest;

    public static String extraKey;

    ///////////////////////////////////////////////////////////////////////////
    // 开放方法
    ///////////////////////////////////////////////////////////////////////////

    public static void startActivity(Activity activity, PermissionCallback permissionCallback, String... permissions) {
        PermissionsActivity.permissionCallback = permissionCallback;

        if (DeviceInfo.isMarshmallowOrLater()) {
            Intent intent = new Intent(activity, PermissionsActivity.class);
            // Yields "<package name>.extra_permission". Only this method sets it, so a launch that
            // did not come through here finds it null and fails the check in onCreate.
            extraKey = activity.getPackageName() + ".extra_permission";
            intent.putExtra(extraKey, permissions);
            ContextCompat.startActivity(activity, intent, null);
        } else {
            // Called without a null check, so the callback must be non-null on this path.
            PermissionsActivity.permissionCallback.onResult(true);
            PermissionsActivity.permissionCallback = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // rewrite methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so setContentView and the flag below still run on
        // this path.
        if (getIntent() == null || !getIntent().hasExtra(extraKey)) {
            Logger2.debug(TAG, "Please call->PermissionsActivity.startActivity method.");
            finish();
        }
        setContentView(R.layout.activity_permission);

        needsRequest = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && allGranted(grantResults)) {
            needsRequest = true;
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        } else {
            // Left false so the onResume that follows the system dialog skips re-requesting and
            // only re-arms the flag, which avoids an immediate second prompt after a denial.
            needsRequest = false;
            if (permissionCallback != null) {
                permissionCallback.onResult(false);
            }
        }
        permissionCallback = null;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRequest) {
            String[] permissions = getPermissionsExtra();
            // If everything is already held, no dialog is shown and success is reported directly.
            if (!PermissionUtils.hasPermissions(this, permissions)) {
                requestPermissions(permissions);
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onResult(true);
                }
                permissionCallback = null;
                finish();
            }
        } else {
            needsRequest = true;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // helper methods
    ///////////////////////////////////////////////////////////////////////////

    public final void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    public final String[] getPermissionsExtra() {
        return getIntent().getStringArrayExtra(extraKey);
    }

    /**
     * Returns false for an empty array, which an interrupted or cancelled request delivers.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // For example, {GRANTED, DENIED} returns false at the second entry, while {GRANTED}
        // reaches here and returns true.
        return grantResults.length > 0;
    }
}
