/*
 * Exercises MainActivity's health and mine tabs and the settings screen reached from the mine tab,
 * against a stub API server started before each test with download storage of the test's own. Tab
 * tests check the fetched rows and the pages that taps open, read from the EXTRA_WEBVIEW_URL extra
 * by webUrl. Settings tests go through Flows.openSettings, which first waits for login, then cover
 * the version row, a release download handed to the installer, the agreement, privacy and feedback
 * pages, logout, and the update check's toasts. Results that arrive asynchronously are awaited
 * with StubServer.waitUntil instead of a single looper idle.
 */
package com.zaltefen.weather.settings;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.weather.R;
import com.zaltefen.weather.StubServer;
import com.zaltefen.weather.activity.FeedbackActivity;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.activity.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apistub.StubApiServer;
import app.common.util.AccountStore;
import app.common.util.DeviceInfo;
import app.common.util.ProfilePrefs;
import app.core.sdk.config.AppConfig;
import app.dialog.ProgressUpdateDialog;
import app.fragment.HealthFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsAndSettingsTest {
    /**
     * Read by tests for its base URL and set through releaseCode to change the answer to the
     * release check.
     */
    private StubApiServer server;
    private MainActivity main;

    @Before
    public void openMain() {
        // The server starts and the download folder is reset before MainActivity is built, so the
        // requests main makes at startup reach this server and any APK lands in this test's
        // storage.
        server = StubServer.start();
        Flows.freshStorage();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void healthTabShowsTheReminderAndOpensATappedArticle() {
        // Index 1 selects the second tab's fragment; tab clicks the button and idles the looper
        // before taking the view.
        View tab = tab(main.secondTabButton, 1);
        RecyclerView list = tab.findViewById(R.id.recyclerView_health);
        // Three rows must arrive from the fetch; the reminder title is checked alongside them.
        StubServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("冬季养生", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        tab.findViewById(R.id.tv_clockin).performClick();
        // The clock-in row opens a web page whose URL is the server base plus pages/clockin.html.
        assertEquals(server.baseUrl() + "pages/clockin.html", webUrl(shadowOf(main).getNextStartedActivity()));

        // a second fetch replaces the rows instead of adding to them
        int[] inserted = {0};
        // The observer sums every inserted range, so a reload that appended rows would count
        // beyond three and leave six children after layout.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        ((HealthFragment) main.secondTabFragment).loadData();
        StubServer.waitUntil(() -> inserted[0] == 3);
        // layout gives the list a fixed 480 by 800 box so its children exist; exactly three must
        // be laid out.
        assertEquals(3, layout(list));
        // The child at position 1 must open the page of article 2.
        list.getChildAt(1).performClick();
        assertEquals(server.baseUrl() + "pages/article/2.html", webUrl(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void aReminderArrivingOnceTheHealthViewIsGoneChangesNothing() {
        main.secondTabButton.performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // Runs the tab switch now so the fragment's view exists and its fetch has started before
        // the view is detached.
        fm.executePendingTransactions();
        RecyclerView gone = main.secondTabFragment.getView().findViewById(R.id.recyclerView_health);
        // gone keeps the old RecyclerView, which is no longer the fragment's view once detached.
        fm.beginTransaction().detach(main.secondTabFragment).commitNow();
        // the reminder is set just before the articles of the fetch the view started
        StubServer.waitUntil(() -> gone.getAdapter().getItemCount() == 3);

        // After reattaching, the fresh view must still show the reminder title, so the late answer
        // to the old view's fetch left the fragment usable.
        fm.beginTransaction().attach(main.secondTabFragment).commitNow();
        View tab = main.secondTabFragment.getView();
        StubServer.waitUntil(() -> "冬季养生".contentEquals(((TextView) tab.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void mineTabOpensTheAboutPageMainStartStoredAndTheSettings() {
        View tab = tab(main.thirdTabButton, 2);
        // The about URL is stored by main's startup requests; the test waits until it points at
        // this server before tapping.
        StubServer.waitUntil(() -> ProfilePrefs.getAboutUrl(main).startsWith(server.baseUrl()));
        tab.findViewById(R.id.ll_about_me).performClick();
        assertEquals(server.baseUrl() + "pages/about.html", webUrl(shadowOf(main).getNextStartedActivity()));
        tab.findViewById(R.id.ll_set).performClick();
        // Only the started component is checked here; the settings screen itself is covered by the
        // tests below.
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheVersionDownloadANewerReleaseAndOpenTheirPages() {
        SetActivity set = Flows.openSettings(main);
        // Version text on the settings row; the server offers 1.0.3, newer than this.
        assertEquals("v1.0.2", ((TextView) set.findViewById(R.id.tvVersion)).getText().toString());
        set.findViewById(R.id.rl_update).performClick();
        // The offer dialog appears only after the release check answers.
        StubServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressUpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.download_buttons).performClick();
        // installed polls for a started activity whose type is the APK MIME type and returns it.
        assertTrue(Flows.installed().getData().getPath().endsWith("/1.0.3.apk"));
        // The saved file's length must equal 64 times the 22-character line
        // "weather-release-1.0.3\n", that is 1408 bytes.
        assertEquals(64 * "weather-release-1.0.3\n".length(), new File(AppConfig.downloadDir + "1.0.3.apk").length());

        set.findViewById(R.id.ll_user_service).performClick();
        assertEquals(server.baseUrl() + "pages/agreement.html", webUrl(shadowOf(set).getNextStartedActivity()));
        set.findViewById(R.id.ll_policy).performClick();
        assertEquals(server.baseUrl() + "pages/privacy.html", webUrl(shadowOf(set).getNextStartedActivity()));
        set.findViewById(R.id.ll_feed_back).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals("谢谢您的反馈，您的建议会帮助我们越做越好！", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.btnExit).performClick();
        assertTrue(AccountStore.isLoggedIn());
        // The account survives until the dialog is confirmed through dialog_button_cancel; after
        // that no account is stored and settings finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertNull(AccountStore.getAccount());
        assertTrue(set.isFinishing());
    }

    @Test
    public void releaseCheckFollowsTheEnvelopeCodeAndTheVersionSent() {
        SetActivity set = Flows.openSettings(main);
        // releaseCode and DeviceInfo.versionName are shared state, so finally restores them even
        // when an assertion fails.
        try {
            // A nonzero code in the release answer's envelope makes the check report failure with
            // that code in its toast.
            server.releaseCode = 1;
            assertEquals("onFailure error 1", checkUpdate(set));
            server.releaseCode = 0;
            // With the reported version equal to the release offered, the check must say no update
            // is needed.
            DeviceInfo.versionName = "1.0.3";
            assertEquals("当前版本是最新版本,不需要升级", checkUpdate(set));
        } finally {
            server.releaseCode = 0;
            DeviceInfo.versionName = null;
        }
    }

    private String checkUpdate(SetActivity set) {
        // Resetting first makes the wait below end only on a toast from this tap.
        ShadowToast.reset();
        set.findViewById(R.id.rl_update).performClick();
        StubServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private View tab(View button, int index) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any index other than 1 selects the third tab's fragment.
        return (index == 1 ? main.secondTabFragment : main.thirdTabFragment).getView();
    }

    private static int layout(RecyclerView list) {
        // measure with spec 0 is needed before layout positions the rows and creates child views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildCount();
    }

    private static String webUrl(Intent intent) {
        // Pages are handed to web screens through this extra.
        return intent.getStringExtra("EXTRA_WEBVIEW_URL");
    }
}
