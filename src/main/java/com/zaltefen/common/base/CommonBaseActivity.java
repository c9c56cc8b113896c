/*
 * A base activity that wraps subclass content in a shared layout with a head bar and divider. It
 * can also set up an immersion status bar and event-bus registration, and it offers helpers for
 * fragments, dialogs, toasts and navigation. onCreate reads the overridable hooks usesBaseLayout,
 * isImmersionBarEnabled and shouldRegister, so subclasses change setup by overriding those hooks.
 * The setContentView overloads send content into rootLayout once initViews has found it. onStop
 * stores a pause time and clears checkOnResume; the next onResume then runs checkExpired, which
 * compares that time with now.
 */
package com.zaltefen.common.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.common.dialog.NoticeDialog;
import app.common.dialog.ProgressDialog2;
import app.common.dialog.StyledDialog;
import app.common.util.DateUtil;
import app.common.util.DeviceInfo;
import app.common.util.ProfilePrefs;
import util.eventbus.EventBusHelper;
import com.zaltefen.common.R;
import com.zaltefen.common.utils.PermissionUtils;
import com.zaltefen.common.view.HeadBar;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Date;

/**
 * Activity基类
 */
public class CommonBaseActivity extends AppCompatActivity {

    /**
     * Bound to the main looper. onDestroy removes all its callbacks, so posted work does not run
     * after destruction.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ProgressDialog2 progressDialog;
    public ImmersionBar immersionBar;
    public LinearLayout rootLayout;
    public HeadBar headBar;
    /**
     * A single toast that is reused, so a new message replaces the text on screen instead of
     * queueing another toast.
     */
    public Toast toast;
    // 标识是否检查onResume
    public boolean checkOnResume = true;

    /**
     * 锁屏
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns true when the keyguard is not restricting input, and false while it is.
        return !keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 显示权限提示对话框，确认后跳转权限设置
     */
    public void showPermissionDialog(int requestCode, String message) {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // The listener dismisses the dialog before opening app settings, and passes the caller's
        // requestCode along.
        dialog.setListener(new NoticeDialog.ConfirmListener() {
            @Override
            public void onConfirm(StyledDialog dialog) {
                dialog.dismiss();
                openAppSettings(requestCode);
            }
        });
        dialog.show();
    }

    /**
     * 动态添加Fragment
     */
    public void addFragment(int addLayoutId, Fragment addFragment) {
        // Adding a fragment that is already added makes FragmentManager throw, so that case and
        // null are skipped. commitAllowingStateLoss still commits after state is saved, but the
        // change can be lost on restore.
        if (addFragment == null || addFragment.isAdded()) {
            return;
        }

        getSupportFragmentManager().beginTransaction().add(addLayoutId, addFragment).commitAllowingStateLoss();
    }

    /**
     * 检查是否过期
     */
    public final void checkExpired() {
        String lastPauseTime = ProfilePrefs.getActivityPauseTime(getApplicationContext());

        // 计算当前时间与上次暂停时间的差值
        Date newDate = new Date();
        Date lastPauseDate = DateUtil.parseDateTime(lastPauseTime);
        // The stored pause time is parsed back from the string that onStop wrote with
        // DateUtil.formatNow.
        int diff = DateUtil.secondsBetween(newDate, lastPauseDate);

        // On a gap above 30 seconds, apiVersion is overwritten with the seconds between now and
        // the fixed 2016-01-01 date.
        if (diff > 30) {
            Date date1 = DateUtil.parseDateTime("2016-01-01 00:00:00");
            diff = DateUtil.secondsBetween(newDate, date1);
            DeviceInfo.apiVersion = diff;
        }
    }

    public HeadBar getHeadBar() {
        return headBar;
    }

    /**
     * 销毁Activity，调用该方法后，不需要再调用finish方法
     */
    public void destroyActivity() {
        hideKeyboard();
        // Calls super.finish directly, so a subclass override of finish is bypassed.
        super.finish();
    }

    /**
     * 强制隐藏键盘
     */
    public void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view == null) {
                // An unattached View has a null window token, which is what gets passed on when
                // nothing has focus.
                view = new View(this);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        // Needs common_activity_base to be the content view, and the head bar and divider must
        // exist in it; onCreate calls this right after setting that layout.
        rootLayout = super.findViewById(R.id.baseActivityRootLayout);
        headBar = super.findViewById(R.id.baseActivityHeadBar);
        View line = super.findViewById(R.id.baseActivityVLine);

        // The hooks are read only once here, so a later change in their return value has no
        // effect.
        headBar.setVisibility(this.isHeadBarVisible() ? View.VISIBLE : View.GONE);
        line.setVisibility(isDividerVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否可见头部标题栏
     */
    public boolean isHeadBarVisible() {
        return true;
    }

    /**
     * 是否可见标题栏分割线
     */
    public boolean isDividerVisible() {
        return true;
    }

    /**
     * 是否使用App基类布局
     */
    public boolean usesBaseLayout() {
        return true;
    }

    /**
     * 是否启用沉浸式状态栏
     */
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 是否需要注册EventBus
     */
    public boolean shouldRegister() {
        // Read in both onCreate and onDestroy, so an override must return the same value both
        // times or registration and unregistration fall out of step.
        return false;
    }

    /**
     * 隐藏动态添加的Fragment
     */
    public void hideFragment(Fragment hideFragment) {
        if (hideFragment == null || !hideFragment.isAdded()) {
            return;
        }

        getSupportFragmentManager().beginTransaction().hide(hideFragment).commitAllowingStateLoss();
    }

    /**
     * 隐藏进度对话框
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void initImmersionBarDark() {
        // immersionBar is null unless isImmersionBarEnabled returned true in onCreate, so call
        // this only after that.
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    public void initImmersionBarLight() {
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }

    /**
     * 跳转到某个Activity（Class）
     */
    public void jump2Activity(Class<?> classType) {
        Intent intent;
        if (classType != null) {
            intent = new Intent(this, classType);
            startActivity(intent);
        }
    }

    /**
     * 跳转到某个Activity（Class），并提供requestCode
     */
    public void jump2Activity(Class<?> classType, int requestCode) {
        Intent intent;
        if (classType != null) {
            intent = new Intent(this, classType);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转到某个Activity（intent）
     */
    public void jump2Activity(Intent intent) {
        if (intent != null) startActivity(intent);
    }

    /**
     * 跳转到某个Activity（intent），并提供反馈码requestCode
     */
    public void jump2Activity(Intent intent, int requestCode) {
        // The intent is passed through with no null check, unlike the other jump2Activity
        // overloads.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subclasses receive only the request code; the result code and data are not forwarded.
        onResultReceived(requestCode);
    }

    public void onResultReceived(int requestCode) {
    }

    @Override
    public void onBackPressed() {
        // 隐藏键盘
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (usesBaseLayout()) {
            super.setContentView(R.layout.common_activity_base);
            initViews();
        }
        if (isImmersionBarEnabled()) {
            // The bar is created but not applied; init runs only through initImmersionBarDark or
            // initImmersionBarLight.
            immersionBar = ImmersionBar.with(this);
            onImmersionBarReady(immersionBar);
        }
        if (shouldRegister()) {
            EventBusHelper.register(this);
        }
    }

    public void onImmersionBarReady(ImmersionBar immersionBar) {
    }

    @Override
    public void onDestroy() {
        if (toast != null) toast.cancel();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (shouldRegister()) {
            EventBusHelper.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs when onStop cleared the flag or apiVersion equals 1. Resetting the flag limits
            // the stop-driven check to once per stop. Exceptions, including ones from parsing the
            // stored time, are printed and ignored.
            if (!checkOnResume || DeviceInfo.apiVersion == 1) {
                // 获取上次暂停时的日期
                checkExpired();
                checkOnResume = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        boolean foreground = DeviceInfo.isAppInForeground();
        // Given how isScreenLocked is defined, this stores the pause time when the app left the
        // foreground or the keyguard is restricting input.
        if (!foreground || !isScreenLocked(getApplication())) {
            checkOnResume = false;
            ProfilePrefs.setActivityPauseTime(getApplicationContext(), DateUtil.formatNow());
        }
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflating with a null parent drops the layout root's own params, so the MATCH_PARENT
        // params from the next overload apply.
        setContentView(getLayoutInflater().inflate(layoutId, null));
    }

    @Override
    public void setContentView(View contentView) {
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        // Content goes into rootLayout under the head bar. When usesBaseLayout returns false,
        // rootLayout is null and the content becomes the window's own.
        if (contentView != null && rootLayout != null) {
            // Removing first lets a view already inside rootLayout be added again; a view under
            // any other parent would still make addView throw.
            rootLayout.removeView(contentView);
            rootLayout.addView(contentView, params);
        } else if (contentView != null) {
            super.setContentView(contentView, params);
        }
    }

    /**
     * 动态替换Fragment
     */
    public void replaceFragment(int replaceLayoutId, Fragment replaceFragment) {
        if (replaceFragment == null) {
            return;
        }

        // Replace removes whatever fragments occupy the container, and no isAdded check is made
        // here.
        getSupportFragmentManager().beginTransaction().replace(replaceLayoutId, replaceFragment).commitAllowingStateLoss();
    }

    /**
     * 设置标题
     */
    public void setHeadBarTitle(String title) {
        if (headBar != null) {
            headBar.setTitle(title);
        }
    }

    /**
     * 显示动态添加的Fragment
     */
    public void showFragment(Fragment showFragment) {
        if (showFragment == null || !showFragment.isAdded()) {
            return;
        }

        // Only fragments already added can be shown or hidden; others are ignored.
        getSupportFragmentManager().beginTransaction().show(showFragment).commitAllowingStateLoss();
    }

    /**
     * 显示进度对话框
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            // Created lazily and reused. An empty message keeps the tips text set by the previous
            // call.
            progressDialog = new ProgressDialog2(this);
        }
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setTips(message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 提示消息
     */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast == null) {
            // The first call creates the toast; later calls only swap the text and show it again.
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

    /**
     * 跳转到本应用的权限设置
     */
    public void openAppSettings(int requestCode) {
        PermissionUtils.openAppSettings(this, requestCode, getPackageName());
    }
}
