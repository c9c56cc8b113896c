package com.zaltefen.weather.settings;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.zaltefen.weather.R;
import com.zaltefen.weather.StubServer;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.activity.SetActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.common.util.AccountStore;
import app.core.sdk.config.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * Settings opened the way the app opens them, and the download folder and installer handoff as a
 * fresh process sees them: each test has its own external storage, while the statics naming it
 * outlive a test.
 */
final class Flows {

    static void freshStorage() {
        AppConfig.downloadDir = Environment.getExternalStorageDirectory().getPath() + "/weather/apk/";
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Settings from the mine tab, once mainStart has stored the pages and the account. */
    static SetActivity openSettings(MainActivity main) {
        StubServer.waitUntil(AccountStore::isLoggedIn);
        main.thirdTabButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.thirdTabFragment.getView().findViewById(R.id.ll_set).performClick();
        return Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The installer intent the app hands a downloaded APK to. */
    static Intent installed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        StubServer.waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
