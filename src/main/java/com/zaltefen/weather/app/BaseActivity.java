/*
 * Common base for the app's screens. On creation it counts and logs the activity, reads a
 * deep-link intent and styles the title bar. Subclasses change behaviour through the
 * hasBackButton, needsToolbarPadding and useLightStatusBar hooks. setContentView binds ButterKnife
 * fields right after the layout is set. Rx subscriptions are gathered in one lazily created
 * CompositeDisposable through addDisposable and cleared by dispose. Resume and pause report page
 * start and end to statistics, and back and finish play the same exit animation.
 */
package com.zaltefen.weather.app;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.zaltefen.common.base.CommonBaseActivity;
import com.zaltefen.datasdk.rxutils.InterfaceBase;
import com.zaltefen.weather.R;

import com.gyf.immersionbar.ImmersionBar;

import app.common.log.Logger;
import app.common.util.ScreenUtil2;
import app.weather.util.StatUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseActivity extends CommonBaseActivity implements InterfaceBase {
    /**
     * Shared by every instance; onCreate increments it and logs the new total.
     */
    public static AtomicInteger activityCount = new AtomicInteger();
    public BaseActivity activity;
    public CompositeDisposable disposables;
    public boolean fromScheme;
    public String fromType;
    public ProgressDialog progressDialog2;
    /**
     * The tag carries the runtime subclass name, so a subclass called MainActivity logs as
     * TD_MainActivity.
     */
    public String TAG = "TD_" + getClass().getSimpleName();
    public final Object lock = new Object();
    public List<View> childSlideViews = new ArrayList<>();

    /**
     * True while the keyguard restricts input, that is, while the lock screen is showing.
     */
    public static boolean isScreenLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    @Override
    public void onImmersionBarReady(ImmersionBar bar) {
        bar.statusBarColor(R.color.transparent);
        bar.fitsSystemWindows(true);
        bar.init();
        // The light status bar flag needs API 23 (M); when it is set, status bar icons are drawn
        // dark over the transparent bar.
        if (useLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (this.lock) {
            Logger.error("Activity Count=" + activityCount.addAndGet(1));
        }
        this.activity = this;
        // The scheme is handled before the toolbar is set up, so subclasses already see fromScheme
        // and fromType once super.onCreate returns.
        handleSchemeIntent();
        initToolbar();
    }

    /**
     * Returns the intent's data Uri only when the scheme equals the app's scheme string and the
     * data is present; fromScheme is then true and fromType holds the from_type query value. Every
     * other case, including a matching scheme with no data or any exception, leaves fromScheme
     * false and returns null.
     */
    public Uri handleSchemeIntent() {
        try {
            String scheme = getIntent().getScheme();
            String appScheme = getResources().getString(R.string.MOBWP_SCHEME_HEAD);
            if (!TextUtils.isEmpty(scheme) && scheme.equals(appScheme)) {
                Uri uri = getIntent().getData();
                this.fromScheme = true;
                if (uri != null) {
                    this.fromType = uri.getQueryParameter("from_type");
                    return uri;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fromScheme = false;
        return null;
    }

    public void addChildSlideView(View view) {
        this.childSlideViews.add(view);
    }

    /**
     * Final, so subclasses shape the bar only through hasBackButton and needsToolbarPadding;
     * onCreate calls it once.
     */
    public final void initToolbar() {
        getHeadBar().setBackgroundResource(R.color.color_title_bar);
        if (hasBackButton()) {
            getHeadBar().setLeftIconClickListener(R.mipmap.ic_common_back_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
        getHeadBar().setBackgroundColor(getResources().getColor(R.color.color_title_bar));
        if (needsToolbarPadding()) {
            getHeadBar().setPadding(0, ScreenUtil2.dpToPx(25.0f), 0, 0);
        }
    }

    public boolean hasBackButton() {
        return true;
    }

    public boolean needsToolbarPadding() {
        return false;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Null disposables are ignored, and the container is created on first use.
        if (disposable != null) {
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            this.disposables.add(disposable);
        }
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        if (disposable != null && this.disposables != null) {
            // delete removes the disposable without disposing it, so that subscription keeps
            // running.
            this.disposables.delete(disposable);
        }
    }

    @Override
    public void dispose() {
        if (this.disposables != null && this.disposables.size() > 0) {
            // clear disposes every held subscription but leaves the container usable for later
            // addDisposable calls.
            this.disposables.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_anim_stay);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_anim_stay);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here, after the layout is inflated, lets subclasses use their @BindView fields
        // as soon as setContentView returns.
        ButterKnife.bind(this);
    }

    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public void progressDialogShow(String message) {
        if (this.progressDialog2 == null) {
            // The first call creates and shows the dialog with an empty title; later calls reuse
            // it, update the message and show it again if it is hidden.
            this.progressDialog2 = ProgressDialog.show(this, "", message);
            return;
        }
        this.progressDialog2.setMessage(message);
        if (!this.progressDialog2.isShowing()) {
            this.progressDialog2.show();
        }
    }

    public void progressDialogHide() {
        if (this.progressDialog2 != null && this.progressDialog2.isShowing()) {
            this.progressDialog2.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pages are keyed by the runtime class name, so each subclass is tracked as its own
            // page; any statistics failure is only printed.
            StatUtils.onPageEnd(this, getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            StatUtils.onPageStart(this, getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean useLightStatusBar() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public <T extends View> T findView2(int id) {
        return findViewById(id);
    }
}
