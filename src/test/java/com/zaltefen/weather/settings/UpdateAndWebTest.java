/*
 * Covers the update download started by MainActivity, by the settings screen and by a web page's
 * bridge, how WebViewActivity and SystemWebViewActivity load, route and close pages, and the
 * failure paths for an unreachable download and an offline network. Before each test start runs
 * the stub server, resets the download folder and takes the application. Robolectric only records
 * started services, so the test builds UpdateAppService itself from the intent the app started.
 * Offer dialogs are awaited through updateDialog, which waits for a showing ProgressUpdateDialog
 * other than the one passed in; settings rows are opened through openFromSettings from the intent
 * the row started.
 */
package com.zaltefen.weather.settings;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zaltefen.datasdk.http.RetrofitManager;
import com.zaltefen.datasdk.model.ReleaseInfo;
import com.zaltefen.weather.R;
import com.zaltefen.weather.StubServer;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.activity.SetActivity;
import com.zaltefen.weather.activity.SystemWebViewActivity;
import com.zaltefen.weather.activity.WebViewActivity;
import com.zaltefen.weather.services.UpdateAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;

import apistub.StubApiServer;
import app.core.sdk.config.AppConfig;
import app.dialog.ProgressUpdateDialog;
import app.update.UpdateChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndWebTest {
    private StubApiServer server;
    private Application app;

    @Before
    public void start() {
        server = StubServer.start();
        Flows.freshStorage();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startCheckDownloadsTheNewReleaseOnceAndOffersItToInstall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main's startup check starts the download service; the test waits until that start is
        // recorded.
        StubServer.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        // Runs the recorded intent through the service with flags 0 and start id 1.
        Robolectric.buildService(UpdateAppService.class, download).create().startCommand(0, 1);
        Dialog offer = updateDialog(null); // the download's end is announced
        offer.findViewById(R.id.download_buttons).performClick();
        // The service was told to write to the download folder under the release's version name.
        assertEquals(AppConfig.downloadDir + "1.0.3.apk", download.getStringExtra("downpath"));
        assertTrue(Flows.installed().getData().getPath().endsWith("/1.0.3.apk"));

        // the APK is on disk with the advertised hash: the next check offers it without downloading
        new UpdateChecker(main).checkUpdate();
        // Passing the earlier dialog makes the wait require a new instance, so an offer really
        // came from this second check.
        updateDialog(offer);
        // No service start is recorded this time: the file already downloaded is offered without
        // downloading again.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void webPageLoadsWithCommonParamsRoutesSchemesAndAnswersTheBridge() {
        WebViewActivity web = openFromSettings(R.id.ll_policy, WebViewActivity.class);
        WebView view = web.findViewById(R.id.webView);
        // The URL gets a query appended, which must hold channel=gf and a hash parameter.
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "pages/privacy.html?") && url.contains("channel=gf") && url.contains("&hash="));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // The progress bar must show while loading and be gone once progress reaches 100.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, web.progressBar.getVisibility());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // A page on the app's own server stays in the WebView, so the client returns false.
        assertFalse(client.shouldOverrideUrlLoading(view, server.baseUrl() + "pages/a.html"));
        // The free link of the app's scheme is handled without starting any activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "zaltefenweather://free?id=1"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // Each of these links is taken from the WebView and started as an activity whose data is
        // the link itself.
        for (String other : new String[]{"zaltefenweather://web?url=x", "alipays://platformapi", "tbopen://item"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, other));
            assertEquals(Uri.parse(other), shadowOf(web).getNextStartedActivity().getData());
        }

        // The bridge is registered under the JavaScript name Android.
        WebViewActivity.WebAppInterface bridge = (WebViewActivity.WebAppInterface) shadowOf(view).getJavascriptInterface("Android");
        bridge.checkUpdate();
        // The bridge's update check leads to the same offer dialog and installer handoff as the
        // startup check.
        updateDialog(null).findViewById(R.id.download_buttons).performClick();
        assertTrue(Flows.installed().getData().getPath().endsWith("/1.0.3.apk"));
        bridge.close("");
        // close returns to MainActivity and finishes the web screen.
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void pagesNeedingAnAccountShowTheLoginHeaderAndSchemeLinksCarryTheirUrl() {
        Intent needLogin = new Intent(app, WebViewActivity.class).putExtra("EXTRA_WEBVIEW_URL", server.baseUrl() + "pages/a.html")
                .putExtra("EXTRA_WEBVIEW_NEEDLOGIN", true);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, needLogin).setup().get();
        // With EXTRA_WEBVIEW_NEEDLOGIN set and no stored account, the login header shows and
        // nothing is loaded.
        assertEquals(View.VISIBLE, web.loginLayout.getVisibility());
        assertEquals(View.GONE, web.loggedInLayout.getVisibility());
        assertNull(shadowOf(web.webView).getLastLoadedUrl());

        // a link of the app's scheme carries no extras
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaltefenweather://web?url=" + Uri.encode(server.baseUrl() + "pages/b.html")));
        web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        // The page named by the link's url parameter is decoded and loaded, with the common query
        // appended.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith(server.baseUrl() + "pages/b.html?"));
        // a page off the app's server is not loaded with the bridge
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaltefenweather://web?url=" + Uri.encode("http://pages.example/a.html")));
        web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        // A page from another host is not loaded at all.
        assertNull(shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedUpdateDownloadClosesItsProgressAndSaysSo() {
        ReleaseInfo info = new ReleaseInfo();
        info.url = "http://127.0.0.1:1/apk/1.0.3.apk"; // the download server is out of reach
        // Calling showUpdatePrompt directly skips the release request and offers the given info.
        Robolectric.buildActivity(SetActivity.class).setup().get().showUpdatePrompt(info);
        Dialog offer = updateDialog(null);
        offer.findViewById(R.id.download_buttons).performClick();
        // The progress dialog must be dismissed when the download fails, before the failure toast
        // is checked.
        StubServer.waitUntil(() -> !offer.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plainPageLoadsAsIsAndDropsItsOverlayWhenLoaded() {
        SystemWebViewActivity page = openFromSettings(R.id.ll_user_service, SystemWebViewActivity.class);
        WebView view = page.findViewById(R.id.webview);
        // Unlike WebViewActivity, this screen loads the URL exactly as given, without appended
        // parameters.
        assertEquals(server.baseUrl() + "pages/agreement.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        // The shadow WebView does not run pages, so the client's start and finish callbacks are
        // invoked by hand.
        shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        StubServer.waitUntil(() -> page.loadingDialog != null && page.loadingDialog.isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // After the finish callback both the overlay and the loading dialog must be gone.
        StubServer.waitUntil(() -> page.loadingView.getVisibility() == View.GONE && !page.loadingDialog.isShowing());

        ((SystemWebViewActivity.JsBridge) shadowOf(view).getJavascriptInterface("Android")).close("");
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // An intent with no URL extra must still let the screen be set up without throwing.
        Robolectric.buildActivity(SystemWebViewActivity.class, new Intent(app, SystemWebViewActivity.class)).setup();
    }

    @Test
    public void offlineAPageOpensWithItsOwnTextAndAnUpdateCheckReportsTheNetwork() {
        // A null active network makes the app see itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The property is set and RetrofitManager reset before any screen is built, so later
        // requests go to a port where nothing listens.
        System.setProperty("api.baseUrl", "http://127.0.0.1:1/"); // with no network nothing answers
        RetrofitManager.reset();
        String url = server.baseUrl() + "pages/a.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("EXTRA_WEBVIEW_URL", url)).setup().get();
        // A host-lookup error must replace the page with local HTML that carries the
        // network-failure text.
        shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertTrue(shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("网络连接失败，请检查网络设置"));

        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.rl_update).performClick();
        // The update check's failure toast must carry the same network message, prefixed with
        // onFailure.
        StubServer.waitUntil(() -> "onFailure 网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void plainPageAnswersADismissedPromptAndBackLeavesFullscreen() {
        SystemWebViewActivity page = Robolectric.buildActivity(SystemWebViewActivity.class, new Intent(app, SystemWebViewActivity.class)
                .putExtra("EXTRA_WEBVIEW_URL", server.baseUrl() + "pages/a.html")).setup().get();
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        JsPromptResult prompt = ShadowJsPromptResult.newInstance();
        // A prompt with a message and a default value, answered through the dialog the page shows.
        chrome.onJsPrompt(page.webView, "", "城市", "北京", prompt);
        ShadowDialog.getLatestDialog().cancel(); // a touch outside the dialog
        // Cancelling the dialog must cancel the page's prompt result rather than leave it
        // unanswered.
        StubServer.waitUntil(() -> shadowOf(prompt).wasCancelled());

        chrome.onShowCustomView(new FrameLayout(page), () -> { });
        // Back while a custom view is shown must be consumed: the container is cleared, the
        // fullscreen flag removed and the screen kept open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(page.fullscreenContainer);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(page.isFinishing());
    }

    private <T extends android.app.Activity> T openFromSettings(int row, Class<T> screen) {
        // Builds a fresh MainActivity and reaches settings through the mine tab, as the app does.
        SetActivity set = Flows.openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        set.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(set).getNextStartedActivity()).setup().get();
    }

    private static Dialog updateDialog(Dialog previous) {
        // With null any showing update dialog is accepted; otherwise it must differ from the given
        // one.
        StubServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressUpdateDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
