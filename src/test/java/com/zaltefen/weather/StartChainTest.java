package com.zaltefen.weather;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaltefen.datasdk.model.HeWeatherCity;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.common.util.AccountStore;
import app.common.util.ProfilePrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        consent.findViewById(R.id.cancel_button).performClick();
        assertTrue("cancel only asks again", consent.isShowing());
        consent.findViewById(R.id.confirm_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertTrue(ProfilePrefs.hasShownPrivateAlert(splash));

        // no ad fills: the splash moves on 2 s after the last network gives up
        StubServer.waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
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
    public void tabsSwitchBetweenWeatherHealthAndMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertTrue(main.secondTabFragment.isHidden());
    }

    private static void assertShown(MainActivity main, Fragment shown, Fragment hidden) {
        assertTrue(shown.isAdded() && !shown.isHidden());
        assertTrue(hidden.isHidden());
    }
}
