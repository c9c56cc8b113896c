/*
 * Drives the app's start path under Robolectric against the stub server. It covers the consent
 * dialog on the splash screen, the move to MainActivity with its tab fragments, the channel
 * report, the device-id fallback, the double-back exit, tab switching and the keyguard check.
 * Network work finishes on other threads, so tests poll with StubServer.waitUntil, which idles the
 * main looper between checks. Work that runs only on the looper is flushed with idle or idleFor.
 * The @Before start points every test at the stub server on a Wi-Fi network.
 */
package com.zaltefen.weather;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaltefen.datasdk.model.HeWeatherCity;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.activity.SplashActivity;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.app.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import apistub.StubApiServer;
import app.common.util.AccountStore;
import app.common.util.ChannelUtil;
import app.common.util.ProfilePrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void server() {
        StubServer.start();
    }

    @Test
    public void firstRunAsksConsentThenOpensMainOnTheWeatherTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        // Cancel must leave the dialog open. Only confirm dismisses it and records in ProfilePrefs
        // that the alert was shown.
        consent.findViewById(R.id.cancel_button).performClick();
        assertTrue("cancel only asks again", consent.isShowing());
        consent.findViewById(R.id.confirm_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertTrue(ProfilePrefs.hasShownPrivateAlert(splash));

        // no ad fills: the splash moves on 2 s after the last network gives up
        StubServer.waitUntil(() -> {
            // Advancing looper time, rather than waiting in real time, lets the delayed move run.
            // waitUntil still sleeps between polls so that network callbacks from other threads
            // can land.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Waits for at least one HeWeatherCity row in LitePal, which the start path stores in the
        // background.
        StubServer.waitUntil(() -> LitePal.count(HeWeatherCity.class) > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.firstTabFragment.isAdded());
        assertFalse(main.firstTabFragment.isHidden());
        assertTrue(main.firstTabButton.isChecked());

        // mainStart stores the page addresses and the uid the server issued
        StubServer.waitUntil(() -> AccountStore.getAccount() != null);
        assertEquals("10001", AccountStore.getAccount().id);
        assertTrue(ProfilePrefs.getAboutUrl(main).endsWith("/pages/about.html"));
    }

    @Test
    public void aChannelWithAnIdIsReportedAtStart() {
        StubApiServer server = StubServer.start();
        GlobalApplication app = GlobalApplication.getGlobalApp();
        // Counts the reports already on the shared server so that only the two from this test are
        // read.
        int before = server.channelReports.size();
        // Two channels are run, each through initChannel and then initUmengChannel. After the
        // second pair, umeng_channel holds the second channel's text before its underscore.
        try {
            ChannelUtil.channel = "bdsem_77";
            app.initChannel(app);
            app.initUmengChannel(GlobalApplication.umeng_channel_ID, GlobalApplication.umeng_channel);
            ChannelUtil.channel = "huawei_12";
            app.initChannel(app);
            app.initUmengChannel(GlobalApplication.umeng_channel_ID, GlobalApplication.umeng_channel);
        } finally {
            ChannelUtil.channel = null;
            GlobalApplication.umeng_channel_ID = "";
        }
        StubServer.waitUntil(() -> server.channelReports.size() == before + 2);
        // The reports may arrive in either order, so they are keyed by c, the number after the
        // underscore. ac is "sem" for the bdsem channel and "channel" for the other.
        Map<String, String> kinds = new HashMap<>();
        for (Map<String, String> report : server.channelReports.subList(before, before + 2)) {
            kinds.put(report.get("c"), report.get("ac"));
        }
        assertEquals("sem", kinds.get("77"));
        assertEquals("channel", kinds.get("12"));
        assertEquals("huawei", GlobalApplication.umeng_channel);
    }

    @Test
    public void aRefusedTelephonyIdFallsBackToTheAndroidId() {
        GlobalApplication app = GlobalApplication.getGlobalApp();
        // READ_PHONE_STATE is granted at the app level, but the TelephonyManager shadow refuses
        // it, so the telephony id lookup fails and initAppConfig stores the ANDROID_ID instead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        app.initAppConfig();
        assertEquals("a1b2c3", ProfilePrefs.getDeviceId(app));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws InterruptedException {
        // Marking consent as shown skips the dialog, so back presses reach the splash's own
        // handler.
        ProfilePrefs.setPrivateAlertShown(RuntimeEnvironment.getApplication(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // Moving lastBackTime 2.5 s into the past makes the next press count as a first press.
        // That press only shows the toast again, and the press right after it, within 2 s,
        // finishes the activity.
        splash.lastBackTime -= 2500;
        splash.onBackPressed();
        assertFalse("a press after 2 s only asks again", splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // the ad request gives up behind it; its delayed move to main must not bring the app back
        for (int i = 0; i < 40; i++) {
            // Forty rounds advance 20 s of looper time, well past the ad request giving up plus
            // its 2 s delay. The short sleeps let background callbacks post to the looper between
            // rounds.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(25);
        }
        // A null here means nothing was started after the splash finished.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchBetweenWeatherHealthAndMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A click runs through fragment transactions, so the looper is idled before checking which
        // fragment is shown.
        main.secondTabButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertShown(main, main.secondTabFragment, main.firstTabFragment);
        assertTrue(main.secondTabButton.isChecked() && !main.firstTabButton.isChecked());

        main.thirdTabButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertShown(main, main.thirdTabFragment, main.secondTabFragment);

        main.firstTabButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertShown(main, main.firstTabFragment, main.thirdTabFragment);
        // After a full cycle the second fragment is still hidden, not just the fragment that was
        // left most recently.
        assertTrue(main.secondTabFragment.isHidden());
    }

    @Test
    public void theScreenCountsAsLockedOnlyWhileTheKeyguardHoldsInput() {
        Context app = RuntimeEnvironment.getApplication();
        // With Robolectric's default keyguard the screen is not locked. Setting restricted input
        // mode alone flips the result.
        assertFalse(BaseActivity.isScreenLocked(app));
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        assertTrue(BaseActivity.isScreenLocked(app));
    }

    /**
     * The shown fragment must be added and not hidden. The other one is only checked for isHidden.
     */
    private static void assertShown(MainActivity main, Fragment shown, Fragment hidden) {
        assertTrue(shown.isAdded() && !shown.isHidden());
        assertTrue(hidden.isHidden());
    }
}
