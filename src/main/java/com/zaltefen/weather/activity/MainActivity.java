/*
 * Hosts the app's three-tab main screen. onCreate sets the layout, then initPage does three things
 * in order: it shows the weather home tab, wires the three radio buttons to selectTab, and starts
 * an update check and the startup request; finally registerUpdateReceiver listens for a local
 * update broadcast that opens an install dialog. Every tab switch follows one pattern:
 * hideFragments hides each added fragment, then the chosen fragment is created and added on its
 * first visit or simply shown afterward, so tab fragments stay attached across switches.
 * Permission results either refresh the home tab or open a dialog pointing to the app settings.
 */
package com.zaltefen.weather.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltefen.common.utils.Account;
import com.zaltefen.datasdk.model.Mainstart;
import com.zaltefen.datasdk.model.ReleaseInfo;
import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.datasdk.rxutils.RxHelper;
import com.zaltefen.weather.R;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.app.GlobalApplication;

import app.dialog.ProgressUpdateDialog;
import app.dialog.DialogHelper;
import app.weather.util.ActivityNavigator;
import app.weather.util.StatUtils;
import app.common.util.AccountStore;
import app.common.util.ProfilePrefs;
import app.fragment.HealthFragment;
import app.fragment.MineFragment;
import app.fragment.PlaceholderFragment;
import app.fragment.WeatherHomeFragment;
import app.update.UpdateChecker;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

  /* 第一个页面 */
  public WeatherHomeFragment firstTabFragment;
  public RadioButton firstTabButton;
  /**
   * Each tab fragment stays null until its tab is first shown; the matching show method then
   * creates it once and reuses it on later visits.
   */
  public HealthFragment secondTabFragment;
  public RadioButton secondTabButton;
  public MineFragment thirdTabFragment;
  public RadioButton thirdTabButton;

  /**
   * When it is set and added, hideFragments hides it together with the tabs.
   */
  public PlaceholderFragment overlayFragment;

  /**
   * Created in registerUpdateReceiver; unregisterUpdateReceiver checks it for null before removing
   * it.
   */
  public BroadcastReceiver updateReceiver;

  @TargetApi(Build.VERSION_CODES.M) public void checkAndRequestPermission() {
    // Below Android 6.0 permissions are granted at install time, so the storage flag is stored as
    // true without asking.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      ProfilePrefs.setSorgagePermission(GlobalApplication.getAppContext(), true);
      return;
    }
    // Only permissions not yet granted are collected; for example, if both storage permissions are
    // held but fine location is not, the list holds just ACCESS_FINE_LOCATION.
    List<String> lackedPermission = new ArrayList<>();
    if (ContextCompat.checkSelfPermission(activity,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      lackedPermission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (ContextCompat.checkSelfPermission(activity,
        android.Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      lackedPermission.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    if (ContextCompat.checkSelfPermission(activity,
        android.Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      lackedPermission.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }
    // Nothing is requested when all three are already granted; otherwise the answer arrives in
    // onRequestPermissionsResult, which does not look at the request code 1024.
    if (!(lackedPermission.size() == 0)) {
      String[] requestPermissions = new String[lackedPermission.size()];
      lackedPermission.toArray(requestPermissions);
      requestPermissions(requestPermissions, 1024);
    }
  }

  @Override
  public boolean isHeadBarVisible() {
    return false;
  }

  @Override
  public boolean isDividerVisible() {
    return false;
  }

  @Override
  public boolean needsToolbarPadding() {
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (overlayFragment != null) {
      overlayFragment.onActivityResult(requestCode, resultCode, data);
      throw null;
    }
    // The home tab receives every result. Code 1001 is then handled here: RESULT_OK starts a new
    // MainActivity carrying the returned extras, RESULT_CANCELED finishes this one, and any other
    // result code does nothing.
    if (firstTabFragment != null) {
      firstTabFragment.onActivityResult(requestCode, resultCode, data);
    }
    if (1001 == requestCode) {
      // 返回
      if (resultCode == RESULT_OK) {
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        intent.putExtras(data);
        startActivity(intent);
      }
      if (resultCode == RESULT_CANCELED) {
        finish();
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_main);
    getWindow().setBackgroundDrawableResource(R.drawable.colorPrimarBackground);
    // initPage must run after setContentView because bindTabButtons looks up views in this layout;
    // the receiver registered last is removed again in onDestroy.
    initPage();
    registerUpdateReceiver();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterUpdateReceiver();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first entry decides the outcome; if write storage and location were both requested,
    // grantResults[0] is the write storage answer, so that answer alone decides.
    if (grantResults.length > 0) {
      switch (grantResults[0]) {
        case PackageManager.PERMISSION_GRANTED:
          // A grant stores the storage flag as true and asks the home tab to refresh.
          ProfilePrefs.setSorgagePermission(GlobalApplication.getAppContext(), true);
          if (firstTabFragment != null) {
            firstTabFragment.refresh();
          }
          break;
        case PackageManager.PERMISSION_DENIED:
          // A denial opens a dialog whose confirm button leads to the app settings screen.
          showPermissionDialog();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onRestart() {
    super.onRestart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Sends the startup request through RxHelper, bound to this activity. On success each non-empty
   * field overwrites its stored preference, so a null or empty field leaves the value stored
   * earlier untouched; a failure is ignored.
   */
  public final void fetchMainStart() {
    RxHelper.getInstance().enqueue(this, RxHelper.apiService().mainStart(),
        new RxCallback<Mainstart>() {
          @Override public void onSuccess(Mainstart data, CallbackListener.EntityBody body) {
            if (data != null) {
              String userAgreementUrl = data.getUser_agreement_url();
              String privacyPolicyUrl = data.getPrivacy_policy_url();
              String aboutUrl = data.getAbout_url();
              String shouhuDay = data.getSign();
              String uid = data.getUid();
              if (!TextUtils.isEmpty(userAgreementUrl)) {
                ProfilePrefs.setUserAgreementUrl(GlobalApplication.getAppContext(),
                    userAgreementUrl);
              }
              if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                ProfilePrefs.setPrivacyPolicyUrl(GlobalApplication.getAppContext(),
                    privacyPolicyUrl);
              }
              if (!TextUtils.isEmpty(aboutUrl)) {
                ProfilePrefs.setAboutUrl(GlobalApplication.getAppContext(), aboutUrl);
              }
              if (!TextUtils.isEmpty(shouhuDay)) {
                ProfilePrefs.setShouhuDay(GlobalApplication.getAppContext(), shouhuDay);
              }
              // A non-empty uid is saved as an account holding only that id.
              if (!TextUtils.isEmpty(uid)) {
                Account account = new Account();
                account.id = uid;
                AccountStore.saveAccount(account);
              }
            }
          }

          @Override public void onFailure(String error, int code) {
          }
        });
  }

  /**
   * Order matters: showFirstTab commits the home fragment, bindTabButtons then checks the first
   * button to match it, and initData starts the network work. The open event is logged only when
   * the screen was launched from a scheme with a non-empty fromType; both are inherited fields.
   */
  public final void initPage() {
    showFirstTab();
    bindTabButtons();
    initData();
    if (fromScheme && !TextUtils.isEmpty(fromType)) {
      StatUtils.onEvent(activity, "EVENT_APPOPEN_FROMTYPE", fromType);
    }
  }

  /**
   * Clicks route through selectTab with indices 0, 1 and 2, and the initial checked states mirror
   * the home tab that showFirstTab has already shown.
   */
  public final void bindTabButtons() {
    firstTabButton = findViewById(R.id.toolbar_title);
    secondTabButton = findViewById(R.id.toolbar_first_button);
    thirdTabButton = findViewById(R.id.toolbar_two_button);

    firstTabButton.setOnClickListener(v -> selectTab(0));
    secondTabButton.setOnClickListener(v -> selectTab(1));
    thirdTabButton.setOnClickListener(v -> selectTab(2));

    firstTabButton.setChecked(true);
    secondTabButton.setChecked(false);
    thirdTabButton.setChecked(false);
  }

  /**
   * Starts the update check and the startup request one after the other; this method does not wait
   * for either result.
   */
  public final void initData() {
    new UpdateChecker(MainActivity.this).checkUpdate();
    fetchMainStart();
  }

  /**
   * Uses LocalBroadcastManager, so only broadcasts sent within this app process with action
   * com.zaltefen.weather.updateapp reach UpdateReceiver.
   */
  public final void registerUpdateReceiver() {
    updateReceiver = new UpdateReceiver();
    IntentFilter intentFilter = new IntentFilter("com.zaltefen.weather.updateapp");
    LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
  }

  /**
   * Shows the tab's fragment first, then sets all three buttons so that exactly one is checked; an
   * index outside 0 to 2 changes nothing.
   */
  public final void selectTab(int index) {
    switch (index) {
      case 0:
        showFirstTab();
        firstTabButton.setChecked(true);
        secondTabButton.setChecked(false);
        thirdTabButton.setChecked(false);
        break;
      case 1:
        showSecondTab();
        secondTabButton.setChecked(true);
        firstTabButton.setChecked(false);
        thirdTabButton.setChecked(false);
        break;
      case 2:
        showThirdTab();
        thirdTabButton.setChecked(true);
        firstTabButton.setChecked(false);
        secondTabButton.setChecked(false);
        break;
      default:
        break;
    }
  }

  /**
   * Follows the same pattern as showFirstTab, with a HealthFragment from newInstance and the same
   * light immersion bar.
   */
  public final void showSecondTab() {
    initImmersionBarLight();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    hideFragments(transaction);
    if (secondTabFragment == null) {
      secondTabFragment = HealthFragment.newInstance();
      transaction.add(R.id.main_container, secondTabFragment);
    } else {
      transaction.show(secondTabFragment);
    }
    transaction.commit();
  }

  /**
   * The confirm button closes the dialog and calls startAppSettings, while cancel only closes it;
   * the fixed Chinese title and message ask the user to grant storage access in the system
   * settings.
   */
  public final void showPermissionDialog() {
    DialogHelper.showGeneralDialog(this, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        startAppSettings();
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    }, "提示", "需要赋予访问存储的权限，请到“设置”>“应用”>“权限”中配置权限。", "确定", "取消");
  }

  /**
   * Only this tab switches to the dark immersion bar; the other two call the light one, which
   * restores it when the user leaves this tab.
   */
  public final void showThirdTab() {
    initImmersionBarDark();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    hideFragments(transaction);
    if (thirdTabFragment == null) {
      thirdTabFragment = MineFragment.newInstance();
      transaction.add(R.id.main_container, thirdTabFragment);
    } else {
      transaction.show(thirdTabFragment);
    }
    transaction.commit();
  }

  /**
   * Hiding and showing share one committed transaction, so afterwards only the home fragment is
   * visible, and the overlay is hidden as well if it is added.
   */
  public final void showFirstTab() {
    initImmersionBarLight();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    hideFragments(transaction);
    if (firstTabFragment == null) {
      firstTabFragment = new WeatherHomeFragment();
      transaction.add(R.id.main_container, firstTabFragment);
    } else {
      transaction.show(firstTabFragment);
    }
    transaction.commit();
  }

  /**
   * Skips the call when no receiver was ever created.
   */
  public final void unregisterUpdateReceiver() {
    if (updateReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }
  }

  @Override
  public void onImmersionBarReady(ImmersionBar barParams) {
    // ImmersionBar.init applies the status bar settings held in barParams.
    barParams.init();
  }

  /**
   * Only fragments that are already added get hidden; fields that are still null or not yet
   * attached are skipped.
   */
  public final void hideFragments(FragmentTransaction transaction) {
    if (overlayFragment != null && overlayFragment.isAdded()) {
      transaction.hide(overlayFragment);
    }
    if (firstTabFragment != null && firstTabFragment.isAdded()) {
      transaction.hide(firstTabFragment);
    }
    if (secondTabFragment != null && secondTabFragment.isAdded()) {
      transaction.hide(secondTabFragment);
    }
    if (thirdTabFragment != null && thirdTabFragment.isAdded()) {
      transaction.hide(thirdTabFragment);
    }
  }

  /**
   * Declared as an inner class so it can reach the enclosing MainActivity, which hosts the dialog.
   */
  public class UpdateReceiver extends BroadcastReceiver {

    public UpdateReceiver() {
      super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // Builds a dialog from the apk path in the apppath extra and the ReleaseInfo in the info
      // extra; its button installs the apk at that path. Any exception thrown while building the
      // dialog or installing is printed, not rethrown.
      switch (intent.getAction()) {
        case "com.zaltefen.weather.updateapp":
          try {
            String appPath = intent.getStringExtra("apppath");
            ReleaseInfo info = (ReleaseInfo) intent.getSerializableExtra("info");
            ProgressUpdateDialog dialog = ProgressUpdateDialog.create(baseActivityOf(
                MainActivity.this));
            dialog.configure(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                try {
                  ActivityNavigator.installApk(appPath);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }, info);
            dialog.show();
          } catch (Exception e) {
            e.printStackTrace();
          }
          default:
            break;
      }
    }
  }

  /**
   * Returns the inherited activity field of the given MainActivity; UpdateReceiver uses it as the
   * dialog's host.
   */
  public static BaseActivity baseActivityOf(MainActivity mainActivity) {
    return mainActivity.activity;
  }

}
