/*
 * Full-screen launch screen. It imports the bundled city list into the LitePal database in the
 * background if the table is empty. On first launch it shows the privacy dialog, records that it
 * was shown, and only then fetches splash ads. If an ad is found it is shown in adContainer, and
 * after the ad or a failure the screen waits briefly and opens MainActivity. Leaving with back
 * needs two presses within two seconds.
 */
package com.zaltefen.weather.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ifmvo.togetherad.core.helper.AdHelperSplash;
import com.ifmvo.togetherad.core.listener.SplashListener;
import com.zaltefen.datasdk.http.BaseHeWeatherCityResponse;
import com.zaltefen.datasdk.model.ADModels;
import com.zaltefen.datasdk.model.HeWeatherCity;
import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.weather.R;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.app.GlobalApplication;

import lib.common.util.toast.ToastHelper;
import app.dialog.PrivacyDialog;
import app.weather.util.Logger2;
import app.weather.util.StatUtils;
import app.weather.util.FileUtils;
import app.common.util.ProfilePrefs;
import app.ads.AdManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public class SplashActivity extends BaseActivity {

    public PrivacyDialog agreementDialog;
    public FrameLayout adContainer;
    public long lastBackTime;//记录上次按后退按钮的时间

    @Override
    public boolean isHeadBarVisible() {
        return false;
    }

    @Override
    public boolean needsToolbarPadding() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.alpha_no_anim);
    }

    public final void initView() {
        adContainer = findViewById(R.id.fl_ad_container);
    }

    @Override
    public void onBackPressed() {
        // The first press records the time and shows a hint. A second press within 2000 ms exits.
        // For example, presses 1500 ms apart exit, while 2500 ms apart only restart the window.
        if (lastBackTime != 0 && System.currentTimeMillis() - lastBackTime <= 2000) {
            super.onBackPressed();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastHelper.show("再按一次退出程序");
        }
    }

    @Override
    public void onCreate(Bundle mSavedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature only takes effect before content is set.
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.activity_splash);

        //窗口背景设为透明色
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Runs on an io scheduler, so the agreement dialog and the ad flow do not wait for the
        // import.
        preloadCityData();

        initView();
        showAgreementIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtils.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatUtils.onResume(this);
    }

    public final void loadSplashAd() {
        // Asks for the splash ad configuration. A failed request still reaches MainActivity, after
        // 2000 ms.
        AdManager.INSTANCE.fetchAds("splash", new RxCallback<ADModels>() {
                    @Override
                    public void onSuccess(ADModels models, CallbackListener.EntityBody entityBody) {
                        showSplashAd(models);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        delayGoToMain(2000);
                    }
                });
    }

    public final void preloadCityData() {
        // The observable never emits. It exists only to run the import on the io thread. Any
        // existing city row skips the import, so it runs once per database.
        Observable.create(emitter -> {
                    //加载城市信息到数据库中方便一些功能使用
                    int count = LitePal.count(HeWeatherCity.class);

                    //如果已经存在数据则直接返回
                    if (count > 0) {
                        return;
                    }

                    Logger2.info("count--->"+ count);

                    //加载本地城市列表
                    BaseHeWeatherCityResponse response = FileUtils.loadCityList(GlobalApplication.getAppContext());

                    // A null list saves nothing, so the count stays zero and the import is tried
                    // again on the next launch.
                    if (response != null) {
                        LitePal.saveAll(response.citys);
                    }
                }).subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .subscribe();
    }

    public final void showAgreementIfNeeded() {
        //检查是否展示过，没有展示则弹出提示框
        if (!ProfilePrefs.hasShownPrivateAlert(activity)) {
            agreementDialog = new PrivacyDialog(activity);
            agreementDialog.show();
            // Ad loading waits for the dialog to close. Any dismissal counts as shown and is
            // saved, so the dialog does not appear on later launches.
            agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ProfilePrefs.setPrivateAlertShown(activity, true);
                    loadSplashAd();
                }
            });
        } else {
            loadSplashAd();
        }
    }

    public final void goToMainActivity() {
        // Finishing the splash removes it from the back stack, so back from MainActivity does not
        // return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final void showSplashAd(ADModels model) {
        // No ads to show, so the screen moves on sooner, after 1000 ms.
        if (model == null || model.getLists() == null || model.getLists().isEmpty()) {
            delayGoToMain(1000);
            return;
        }

        // Only dismissal and total failure lead onward. Dismissal waits 500 ms and failure of
        // every provider waits 2000 ms. The other callbacks do nothing.
        AdHelperSplash.INSTANCE.show(this, model.getLists(), adContainer, new SplashListener() {
            @Override
            public void onAdStartRequest(@NotNull String providerType) {

            }

            @Override
            public void onAdLoaded(@NotNull String providerType) {

            }

            @Override
            public void onAdExposure(@NotNull String providerType) {

            }

            @Override
            public void onAdClicked(@NotNull String providerType) {

            }

            @Override
            public void onAdFailed(@NotNull String providerType, @Nullable String failedMsg) {

            }

            @Override
            public void onAdDismissed(@NotNull String providerType) {
                delayGoToMain(500);
            }

            @Override
            public void onAdFailedAll() {
                delayGoToMain(2000);
            }
        });
    }

    public final void delayGoToMain(long delay) {
        // The delay is in milliseconds. Values used here are 500 after an ad, 1000 with no ads and
        // 2000 after a failure.
        new Handler().postDelayed(() -> {
            // Leaving the splash by back twice leaves the app.
            if (!isFinishing()) {
                goToMainActivity();
            }
        }, delay);
    }
}
