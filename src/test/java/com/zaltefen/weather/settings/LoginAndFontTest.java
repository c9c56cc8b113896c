/*
 * Drives the login screen and the font-size screen under Robolectric, with the stub API server
 * started wherever a request must be answered. The login tests check the toast each missing field
 * produces, in field order, then that only the code the server recorded for the number logs in and
 * stores an account with a token. The font test picks the larger size, confirms it and checks the
 * stored scale, the scheduled relaunch, the finishing main screen and the scaled density of a main
 * screen built afterwards.
 */
package com.zaltefen.weather.settings;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltefen.weather.R;
import com.zaltefen.weather.StubServer;
import com.zaltefen.weather.activity.LoginActivity;
import com.zaltefen.weather.activity.FontSizeSetActivity;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import apistub.StubApiServer;
import app.common.util.AccountStore;
import app.common.util.ProfilePrefs;
import app.monitor.ActivityMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAndFontTest {

    @Test
    public void loginChecksItsFieldsInOrder() {
        // No stub server is started in this test, so every tap must stop at a check on the
        // screen's own fields before any request is made.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each step fills one more field, so the next tap fails on the following one: username
        // first, then password, then code.
        assertEquals("请输入用户名", tapLogin(login));
        ((EditText) login.findViewById(R.id.edt_username)).setText("13800000000");
        assertEquals("请输入密码", tapLogin(login));
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret");
        assertEquals("请输入验证码", tapLogin(login));
        ((EditText) login.findViewById(R.id.edt_vcode)).setText("1234");
        // All three fields are filled, but txt_getcode was never tapped in this activity, so the
        // tap is still refused.
        assertEquals("no code was asked for yet", "请重新获取验证码", tapLogin(login));
    }

    @Test
    public void theCodeTheServerSentLogsInAndAWrongOneDoesNot() {
        // The returned server records in sentCodes each code it sends, keyed by phone number; the
        // test reads the code from there.
        StubApiServer server = StubServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret");
        TextView getCode = login.findViewById(R.id.txt_getcode);
        getCode.performClick();
        // The countdown text appearing shows that the code request went out; while it counts, the
        // button must be disabled.
        StubServer.waitUntil(() -> "15 s".contentEquals(getCode.getText()));
        assertFalse(getCode.isEnabled());
        String sent = server.sentCodes.get("13800138000");

        ((EditText) login.findViewById(R.id.edt_vcode)).setText(sent.equals("000000") ? "000001" : "000000");
        // The code typed above always differs from the sent one: "000001" if the server sent
        // "000000", otherwise "000000". This login must fail with the error toast and store no
        // account.
        login.findViewById(R.id.btn_login).performClick();
        StubServer.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountStore.getAccount());

        ((EditText) login.findViewById(R.id.edt_vcode)).setText(sent);
        login.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the test polls until an account is stored before
        // reading its number and token.
        StubServer.waitUntil(AccountStore::isLoggedIn);
        assertEquals("13800138000", AccountStore.getAccount().userno);
        assertFalse(AccountStore.getAccount().token.isEmpty());
    }

    @Test
    public void newFontSizeIsStoredAppliedToNewScreensAndRestartsTheApp() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // a process starts one monitor on its application; each test has a new application
        Object monitor = ReflectionHelpers.getStaticField(ActivityMonitor.class, "sInst$delegate");
        // The swap writes the _value field of the static delegate and must happen before
        // MainActivity is built, so main is created while the new monitor is in place; the later
        // check that main is finishing follows from that order.
        ReflectionHelpers.setField(monitor, "_value", new ActivityMonitor());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Baseline density before any scale is stored, compared at the end against a main screen
        // built after the change.
        float normal = main.getResources().getDisplayMetrics().scaledDensity;

        FontSizeSetActivity font = Robolectric.buildActivity(FontSizeSetActivity.class).setup().get();
        assertFalse(font.findViewById(R.id.tv_default_select).isShown());
        font.findViewById(R.id.tv_big_select).performClick();
        // The button with id dialog_button_cancel is the one that applies the change: right after
        // the click the stored scale must be 1.2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals(1.2f, ProfilePrefs.getFontScale(app), 0f);
        // Runs main-looper work posted up to 100 ms ahead, after which the relaunch alarm must be
        // scheduled and main finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        PendingIntent relaunch = alarm.operation;
        // The alarm's PendingIntent must be immutable and must open SplashActivity.
        assertTrue(relaunch.isImmutable());
        assertEquals(SplashActivity.class.getName(), shadowOf(relaunch).getSavedIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new screen picks up the stored scale: with a baseline of 3.0 it must report 3.6,
        // within 0.001.
        assertEquals(normal * 1.2f, again.getResources().getDisplayMetrics().scaledDensity, 0.001f);
    }

    private static String tapLogin(LoginActivity login) {
        // Clearing the toast record means a tap that shows no toast returns null rather than an
        // earlier toast's text.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Runs the work the click posted to the main looper before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
