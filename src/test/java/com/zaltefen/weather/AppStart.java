/*
 * Walks the app's startup path under Robolectric: it starts the stub server, resolves the
 * manifest's launcher activity and builds it, and agrees to the consent dialog if one is showing.
 * It then follows each started activity until MainActivity appears or 30 rounds pass, printing
 * each screen. It asserts nothing, and its printed output is the record of the run.
 */
package com.zaltefen.weather;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.zaltefen.weather.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, against the stub API server: the launcher activity from the
 * manifest, the consent on first run, then each screen it opens. Run it with
 * mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API server: " + StubServer.start().baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving MAIN with the LAUNCHER category, limited to this package, finds the launcher
        // entry the manifest declares, so the run starts whatever class the manifest names.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> first = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(first, launcher).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // getLatestDialog gives null when no dialog has been shown, and only a dialog still
        // showing is confirmed.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("Consent dialog shown: agreeing");
            consent.findViewById(R.id.confirm_button).performClick();
        }
        // Each round advances the main looper's clock by one second so delayed posts can run,
        // sleeps 100 ms, then builds any activity the current screen started. The loop stops early
        // once the screen is MainActivity.
        for (int second = 0; second < 30 && !(screen instanceof MainActivity); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The newly built activity replaces screen, so the next round looks for intents
                // that this activity started.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen: " + screen.getClass().getSimpleName());
            }
        }
        if (screen instanceof MainActivity) {
            MainActivity main = (MainActivity) screen;
            // Prints weather if the first tab's fragment is visible, and none otherwise.
            System.out.println("Tab shown: " + (main.firstTabFragment.isVisible() ? "weather" : "none"));
        }
    }
}
