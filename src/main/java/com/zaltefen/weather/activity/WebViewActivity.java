/*
 * Shows a web page inside the app and connects it to native features. onCreate reads the URL,
 * login and share settings from the launching intent, then binds the views, creates the loading
 * handler and configures the WebView, which loads targetUrl. A WebViewClient decides which links
 * the WebView loads itself and which go to other apps. A WebChromeClient turns script dialogs into
 * native dialogs, shows fullscreen video in a container over the window, and opens file pickers
 * whose results return through onActivityResult under request codes 1 and 2. Page script reaches
 * native code through a bridge named "Android", and a local broadcast reports when a share has
 * succeeded.
 */
package com.zaltefen.weather.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltefen.basic.rpc.exception.NoSignalException;
import com.zaltefen.datasdk.http.RetrofitManager;
import com.zaltefen.datasdk.model.ReleaseInfo;
import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.CommonMap;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.datasdk.rxutils.RxHelper;
import com.zaltefen.weather.R;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.models.ShareParam;
import com.zaltefen.weather.models.ShareType;

import lib.common.util.toast.ToastHelper;
import app.common.dialog.ProgressDialog2;
import app.dialog.ProgressUpdateDialog;
import app.weather.util.ApkDownloadTask;
import app.weather.util.ActivityNavigator;
import app.common.log.Logger;
import app.weather.util.Logger2;
import app.weather.util.StatUtils;
import app.weather.util.UrlUtils;
import app.common.util.AccountStore;
import app.common.util.DeviceInfo;
import app.common.util.ProfilePrefs;
import app.core.sdk.config.AppConfig;
import app.weather.common.DebounceClickListener;
import app.update.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * All state lives in public fields, because the anonymous clients, listeners and inner classes
 * below all read and write the same fields.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Used for both additions in onShowCustomView, so the container fills the window's decor view
     * and the video fills the container.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    public static final String TAG = WebViewActivity.class.getSimpleName();
    public View backButton;
    public ImageView backImage;
    public View backView;
    public ImageView backArrow;
    public View closeButton;
    public View forwardButton;
    public View refreshButton;
    public View topBar;
    /**
     * Only the first onPageStarted shows the loading dialog; later navigations show progress only
     * through progressBar.
     */
    public boolean isFirstLoad = true;
    public View customView;
    public FullscreenContainer fullscreenContainer;
    /**
     * Stays null until initHandler runs, and the WebViewClient callbacks send messages through it,
     * so initHandler has to run before setupWebView starts a load.
     */
    public Handler loadingHandler = null;
    /**
     * Set by onReceivedError and then rendered as the page body in place of the page that failed.
     */
    public String errorMessage;
    /**
     * 是否来自splash的指令
     */
    public boolean fromSplash;
    /**
     * Single-result callback from the openFileChooser variants; onActivityResult answers it under
     * request code 1 and then clears it.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Multi-result callback from onShowFileChooser; onActivityResult answers it under request code
     * 2 and then clears it.
     */
    public ValueCallback<Uri[]> filePathsCallback;
    public ProgressBar progressBar;
    /**
     * Set on the first shouldOverrideUrlLoading call and never reset.
     */
    public boolean overrideLoaded = false;
    public ProgressDialog2 loadingDialog;
    /**
     * Holds the last non-empty title reported by the page.
     */
    public String pageTitle;
    /**
     * The page URL with the common parameters added; stays null when url is null.
     */
    public String targetUrl;
    public String shareTitle;
    /**
     * The last share type chosen; the share-success receiver reads it to decide which hint to
     * hide.
     */
    public ShareType shareType = ShareType.TYPE_WECHAT;
    /**
     * Holds the camera output as a "file:" URI string, used when the camera returns RESULT_OK with
     * no intent data.
     */
    public String cameraPath = null;
    public VideoView videoView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public TextView wechatHint;
    public FrameLayout wechatShareButton;
    public FrameLayout wechatFriendShareButton;
    public View wechatFriendHint;
    public View wechatShareHint;
    /**
     * Only one download is kept; each new tap on the update dialog cancels the previous task
     * before starting another.
     */
    public ApkDownloadTask downloadTask = null;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver shareReceiver;
    public LinearLayout loginLayout;
    public LinearLayout loggedInLayout;
    public TextView loginButton;
    /**
     * When true and no account is logged in, setupWebView loads nothing and the login header is
     * shown instead.
     */
    public boolean needLogin;
    public TextView loginHint;
    public TextView rewardTag;
    public WebView webView;
    /**
     * Filled from the intent or the scheme link, then overwritten with the current address on
     * every onPageStarted.
     */
    public String url;
    public String sharePic;
    public String shareUrl;

    /**
     * Replaces every slash with a hyphen, so "a/b c" becomes "a-b c"; a null or empty input
     * returns the literal text "null".
     */
    public String changeUserAgent(String tdAgent) {
        String newTdAgent;
        if (!TextUtils.isEmpty(tdAgent)) {
            newTdAgent = tdAgent.replace("/", "-");
        } else {
            newTdAgent = "null";
        }
        return newTdAgent;
    }

    /**
     * Needs progressBar, backImage, wechatHint and loadingHandler to be set already, because the
     * clients installed here use them as soon as loading starts.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setupWebView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // JavaScript must be on for the "Android" bridge and the script dialogs handled below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // A fixed zoom of 100 keeps page text at the same size whatever the system font scale is.
        webView.getSettings().setTextZoom(100);
        try {
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an https page may not load any http subresource.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Page script calls window.Android.close(...) or window.Android.checkUpdate() to reach
        // WebAppInterface.
        webView.addJavascriptInterface(new WebAppInterface(WebViewActivity.this), "Android");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // The app marker and version are appended first and the whole string is passed through
        // changeUserAgent, so slashes in the stock user agent also become hyphens.
        webView.getSettings().setUserAgentString(changeUserAgent(webView.getSettings().getUserAgentString() + " " + "Ixdatia-Android-" + AppConfig.versionName));
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame, so no loading indicator is drawn while video buffers.
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
                // Shares one exit path with the back key and video completion, so fullscreen
                // teardown happens in one place.
                WebViewActivity.this.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("对话框");
                builder.setMessage(message).setPositiveButton("确定", null);
                // The key listener consumes every key, so the back key cannot dismiss the dialog.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("对话框");
                builder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("对话框").setMessage(message);
                final EditText input = new EditText(view.getContext());
                input.setSingleLine();
                input.setText(defaultValue);
                builder.setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm(input.getText().toString());
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
                builder.create().show();
                return true;
            }

            // At 100 the bar is hidden and the activity title goes back to the app name; any other
            // value shows the bar again.
            @SuppressWarnings("deprecation")
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    WebViewActivity.this.setTitle(R.string.app_name);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(progress);
                Logger.log(TAG, String.format("onProgressChanged %s", progress));
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    Logger.log(TAG, "title: " + title);
                    pageTitle = title;
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (view == null) {
                    return;
                }
                if (customView != null && callback != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                try {
                    view.setKeepScreenOn(true);
                } catch (SecurityException e) {
                    Log.e(TAG, "WebView is not allowed to keep the screen on");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                FrameLayout frameLayout = (FrameLayout) WebViewActivity.this.getWindow().getDecorView();
                fullscreenContainer = new FullscreenContainer(WebViewActivity.this);
                customView = view;
                fullscreenContainer.addView(customView, WebViewActivity.COVER_SCREEN_PARAMS);
                frameLayout.addView(fullscreenContainer, WebViewActivity.COVER_SCREEN_PARAMS);
                setFullscreen(true);
                // For a VideoView child, completion exits fullscreen. onError returns false, which
                // makes MediaPlayer call the completion listener, so playback errors also exit
                // fullscreen.
                if (view instanceof FrameLayout
                        && ((FrameLayout) view).getFocusedChild() instanceof VideoView) {
                    videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
                    videoView.setOnErrorListener(new VideoCompletionListener());
                    videoView.setOnCompletionListener(new VideoCompletionListener());
                }
                // Stored last, because onHideCustomView does nothing unless both customView and
                // customViewCallback are set.
                customViewCallback = callback;
                super.onShowCustomView(view, callback);
            }

            @Override

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                if (filePathsCallback != null) {

                    filePathsCallback.onReceiveValue(null);
                }

                filePathsCallback = filePathCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                    File photoFile = null;

                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", cameraPath);
                    } catch (IOException ex) {

                        Log.e(TAG, "Unable to create Image File", ex);
                    }

                    if (photoFile != null) {
                        // Stored with the "file:" prefix so that Uri.parse in onActivityResult
                        // gives a file URI.
                        cameraPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        // With no file to write to, the chooser offers the content picker only.
                        takePictureIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, 2);

                return true;
            }

            // These overloads carry no @Override because they are not part of the public
            // WebChromeClient API. All three store a single-URI callback and use request code 1;
            // the two-argument form accepts any type, while the others allow images only, and
            // acceptType and capture are ignored.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.log(TAG, String.format("onLoadResource: url:%s", url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingHandler.sendEmptyMessage(1);
                Logger.log(TAG, String.format("onPageFinished: url:%s", url));
                super.onPageFinished(view, url);
                shareTitle = view.getTitle();
                wechatHint.setText(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (isFirstLoad) {
                    loadingHandler.sendEmptyMessage(0);
                    isFirstLoad = false;
                }

                WebViewActivity.this.url = url;
                Logger.log(TAG, String.format("onPageStarted: url:%s", url));
            }

            // Any main-frame error closes the loading dialog, shows the back image and swaps the
            // page for a centred message; the message is built from a NoSignalException whatever
            // errorCode says.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingHandler.sendEmptyMessage(1);
                backImage.setVisibility(View.VISIBLE);
                Logger.log(TAG, String
                        .format("onReceivedError: errorCode:%d desc:%s url:%s", errorCode, description, failingUrl));
                errorMessage = UrlUtils.describeError(getApplicationContext(), new NoSignalException(),
                        R.string.toast_world_failed);
                view.loadDataWithBaseURL(null, "<Center>" + errorMessage + "</Center>", "text/html", "utf-8", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(TAG, String.format("shouldOverrideUrlLoading: url:%s ", url));

                // Taken together, the two checks set overrideLoaded and show the back image on
                // every call.
                if (!overrideLoaded) {
                    overrideLoaded = true;
                }

                if (overrideLoaded) {
                    backImage.setVisibility(View.VISIBLE);
                }
                if (url.contains(getResources().getString(R.string.TD_URLSCHEME) + "://"
                        + getResources().getString(R.string.TD_URLSCHEME_FREE))) {
                    return true;
                }
                if (url.contains(getResources().getString(R.string.TD_URLSCHEME) + "://"
                        + getResources().getString(R.string.TD_URLSCHEME_FREEFORONCE))) {
                    return true;

                }
                if (url.contains(getResources().getString(R.string.TD_URLSCHEME) + "://"
                        + getResources().getString(R.string.TD_URLSCHEME_CASH))) {
                    handleSchemeUrl(url);
                    return true;
                }
                if (url.contains(getResources().getString(R.string.TD_URLSCHEME) + "://"
                        + getResources().getString(R.string.TD_URLSCHEME_EDUCATION))) {
                    return true;
                }
                if (url.contains(getResources().getString(R.string.TD_URLSCHEME) + "://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // zhifubao
                if (url.startsWith("alipays")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                // Plain web links are left for the WebView to load itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }

                        List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, 0);
                        if (resolves.size() > 0) {
                            startActivityIfNeeded(intent, -1);
                            finish();
                        }

                        return true;

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                // Links with this prefix open through ACTION_VIEW, and the WebView never loads
                // them, even when starting an app fails.
                if (url.startsWith("tbopen://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                // Any other scheme goes to UrlUtils first; the WebView loads it only when UrlUtils
                // reports that it did not handle it.
                if (!UrlUtils.handleExternalUrl(activity, url)) {
                    view.loadUrl(url);
                }

                return true;
            }
        });
        // With needLogin set and no account logged in, the WebView stays empty and only the login
        // header is offered.
        if (needLogin) {
            if (AccountStore.isLoggedIn()) {
                webView.loadUrl(targetUrl);
            }
        } else {
            webView.loadUrl(targetUrl);
        }
    }

    /**
     * One class serves as both listeners. Because onError returns false, MediaPlayer also calls
     * onCompletion after an error, and both paths leave fullscreen.
     */
    public class VideoCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            WebViewActivity.this.onHideCustomView();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }

    }

    /**
     * The black background hides the page under the video. onTouchEvent returns true, so touches
     * the video leaves unhandled stop here and never reach the views beneath.
     */
    public static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. The value 0 shows the loading dialog, 1 dismisses it, and other values are
     * ignored.
     */
    public static class WebViewHandler extends Handler {

        public WeakReference<WebViewActivity> activityRef;

        public WebViewHandler(WebViewActivity activity) {
            activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            // The activity may already be collected when a message arrives; the message is then
            // dropped.
            if (activityRef.get() == null) {

                return;
            }

            switch (msg.what) {
                case 0:
                    activityRef.get().showLoading();
                    break;
                case 1:
                    activityRef.get().dismissLoading();
            }
        }
    }

    public class WebAppInterface {
        public Context appContext;

        public WebAppInterface(Context context) {
            this.appContext = context;
        }

        @JavascriptInterface
        public void close(String id) {
            ActivityNavigator.openMain(WebViewActivity.this, fromSplash);
            finish();
        }

        @JavascriptInterface
        public void checkUpdate() {
            RxHelper.getInstance().enqueue(WebViewActivity.this, RxHelper.apiService()
                            .getReleaseInfo("1"),
                    new RxCallback<ReleaseInfo>() {
                        @Override
                        public void onSuccess(ReleaseInfo data, CallbackListener.EntityBody meta) {
                            showUpdateDialog(data);
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            ToastHelper.show(msg);
                        }

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            ToastHelper.show("开始升级");
                        }
                    });
        }
    }

    /**
     * The null check makes this a no-op when registration never happened.
     */
    public final void unregisterShareReceiver() {
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(WebViewActivity.this).unregisterReceiver(shareReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        progressBar = findViewById(R.id.webViewLoadingBar);
        progressBar.setMax(100);

        readIntentExtras();
        bindViews();
        initHandler();
        setupWebView();
        bindBottomBar();
        registerShareReceiver();
    }

    /**
     * Called at the end of bindViews, once every view it wires has been found.
     */
    public final void bindClickListeners() {
        loginButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);


            }
        });
        // The top arrow finishes at once and ignores the page history.
        backArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Steps back in page history while history exists; once it runs out, a launch from the
        // splash screen opens the main screen before finishing.
        backView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (webView.canGoBack() == true) {
                    webView.goBack();

                } else {
                    if (fromSplash) {
                        ActivityNavigator.openMain(activity, fromSplash);
                        finish();
                    } else {

                        finish();
                    }
                }

            }
        });
        // Ignores page history, unlike backView: it leaves at once, going to the main screen first
        // when launched from the splash screen.
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fromSplash) {
                    ActivityNavigator.openMain(activity, fromSplash);
                    finish();
                } else {

                    finish();
                }
            }
        });
        // shareType is set before prepareShare, so a share-success broadcast that arrives later
        // hides the hint of the button that was tapped.
        wechatFriendShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareType = ShareType.TYPE_WECHAT_FRIEND;
                prepareShare(shareType);
            }
        });

        wechatShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareType = ShareType.TYPE_WECHAT;
                prepareShare(shareType);
            }
        });
    }

    /**
     * The URL comes from the intent extras, may be replaced by parseUrlParams for scheme launches,
     * and then gets the common parameters to become targetUrl.
     */
    public final void readIntentExtras() {
        getIntent().putExtras(new Bundle()); // a launch without extras reads them as unset
        url = getIntent().getExtras().getString("EXTRA_WEBVIEW_URL");
        needLogin = getIntent().getExtras().getBoolean("EXTRA_WEBVIEW_NEEDLOGIN");

        String title = getIntent().getExtras().getString("EXTRA_WEBVIEW_TITLE");
        String pic = getIntent().getExtras().getString("EXTRA_WEBVIEW_PIC");
        String isShare = getIntent().getExtras().getString("EXTRA_WEBVIEW_ISSHARE");
        String mPageUid = getIntent().getExtras().getString("EXTRA_WEBVIEW_UID");

        String shareContent = getIntent().getStringExtra("EXTRA_WEBVIEW_SHARE_CONTENT");
        shareUrl = getIntent().getStringExtra("EXTRA_WEBVIEW_SHARE_URL");
        sharePic = getIntent().getStringExtra("EXTRA_WEBVIEW_SHARE_PIC");
        String vid = getIntent().getStringExtra("vid");

        // Defaults to false when the extra is absent.
        fromSplash = getIntent().getBooleanExtra("KEY_PARAM_IS_FROM_SPLASH", false);

        parseUrlParams();

        // A null url leaves targetUrl null instead of passing null to addCommonParams.
        targetUrl = url == null ? null : CommonMap.addCommonParams(url);
        Logger.warn("mTargetUrl ----- " + targetUrl);
    }

    public final void bindViews() {
        // Several views are found through findView2 and others through findViewById; both results
        // are assigned straight to typed fields.
        loginLayout = findView2(R.id.headbar_login);
        loggedInLayout = findView2(R.id.headbar_loggedin);
        loginButton = findView2(R.id.option_login);
        loginHint = findView2(R.id.headbar_login_hint);
        backArrow = findView2(R.id.arrow_back);
        rewardTag = findView2(R.id.reward_tag);

        webView = findViewById(R.id.webView);
        topBar = findViewById(R.id.top_bar);
        wechatHint = findView2(R.id.wechat_coupon_hint);
        wechatShareButton = findViewById(R.id.webview_wechat_share);
        wechatFriendShareButton = findViewById(R.id.webview_wechat_friend_share);

        wechatFriendHint = findViewById(R.id.wechat_friend_coupon_hint);
        wechatShareHint = findViewById(R.id.share_hint);
        // The share buttons appear only when a share URL was passed; otherwise the hint text takes
        // their place, and onPageFinished later fills it with the page title.
        if (TextUtils.isEmpty(shareUrl)) {
            wechatShareButton.setVisibility(View.GONE);
            wechatFriendShareButton.setVisibility(View.GONE);
            wechatHint.setVisibility(View.VISIBLE);
        } else {
            wechatShareButton.setVisibility(View.VISIBLE);
            wechatFriendShareButton.setVisibility(View.VISIBLE);
            wechatHint.setVisibility(View.GONE);
        }
        backView = findViewById(R.id.backView);
        backView.setVisibility(View.VISIBLE);
        backImage = findViewById(R.id.backImage);
        // The login header is shown only when the page needs a login and no account is logged in;
        // every other case shows the logged-in layout.
        if (needLogin) {
            if (AccountStore.isLoggedIn()) {
                loginLayout.setVisibility(View.GONE);
                loggedInLayout.setVisibility(View.VISIBLE);
            } else {
                loginLayout.setVisibility(View.VISIBLE);
                loggedInLayout.setVisibility(View.GONE);
                // A stored value of exactly 1 shows the reward offer, with the stored amount set
                // in red through Html.fromHtml; any other value shows the plain login prompt and
                // hides the reward tag.
                if (1 == ProfilePrefs.getIntPref(activity, "KEY_START_OPEN")) {
                    String loginHintHtml = ("新用户登录立领" + "<font color=\"#f94545\">" + ProfilePrefs.getStringPref(activity, "KEY_START_YUAN") + "</font>" + "元");
                    loginHint.setText(Html.fromHtml(loginHintHtml));
                    loginButton.setText("登录领取");
                    rewardTag.setVisibility(View.VISIBLE);
                } else {
                    loginHint.setText("微信登录，分享视频能赚钱");
                    loginButton.setText("点击登录");
                    rewardTag.setVisibility(View.GONE);
                }
            }
        } else {
            loginLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        }
        bindClickListeners();
    }

    public final void initHandler() {
        loadingHandler = new WebViewHandler(WebViewActivity.this);
    }

    /**
     * Wires the bottom toolbar; the back, forward and refresh actions do nothing once webView has
     * been cleared in onDestroy.
     */
    public final void bindBottomBar() {
        closeButton = findViewById(R.id.web_action_close);
        backButton = findViewById(R.id.web_action_back);
        forwardButton = findViewById(R.id.web_action_forward);
        refreshButton = findViewById(R.id.web_action_refresh);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView == null) {
                    return;
                }

                // With no network type reported, the activity finishes; page history is then still
                // checked below.
                if (DeviceInfo.getNetworkType(activity) == null) {
                    finish();
                }

                if (webView.canGoBack() == true) {
                    webView.goBack();
                }
            }

        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView == null) {
                    return;
                }

                if (webView.canGoForward() == true) {
                    webView.goForward();
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView == null) {
                    return;
                }

                webView.reload();
            }
        });
    }

    /**
     * Only scheme launches change url here. The link's "url" query value is kept only when it
     * parses as an HTTP URL whose host exactly matches the Retrofit base URL host.
     */
    public final void parseUrlParams() {
        if (fromScheme) {
            Uri uri = handleSchemeIntent();
            if (uri != null) {
                url = uri.getQueryParameter("url");
                // a link opens only a page of the app's own server, as the page gets the bridge
                HttpUrl page = url == null ? null : HttpUrl.parse(url);
                if (page == null || !page.host().equals(RetrofitManager.getInstance().retrofit.baseUrl().host())) {
                    url = null;
                }
            }
        }
    }

    @Override
    public boolean isHeadBarVisible() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntent().putExtras(new Bundle());
        url = getIntent().getExtras().getString("EXTRA_WEBVIEW_URL");
        targetUrl = CommonMap.addCommonParams(url);

        String pageTitle = getIntent().getExtras().getString("EXTRA_WEBVIEW_TITLE");
        String pic = getIntent().getExtras().getString("EXTRA_WEBVIEW_PIC");
        String isShare = getIntent().getExtras().getString("EXTRA_WEBVIEW_ISSHARE");
        String mPageUid = getIntent().getExtras().getString("EXTRA_WEBVIEW_UID");

        String shareContent = getIntent().getStringExtra("EXTRA_WEBVIEW_SHARE_CONTENT");
        shareUrl = getIntent().getStringExtra("EXTRA_WEBVIEW_SHARE_URL");
        sharePic = getIntent().getStringExtra("EXTRA_WEBVIEW_SHARE_PIC");

        if (webView != null) {
            webView.loadUrl(targetUrl);
        }
    }

    /**
     * Pausing the WebView along with the activity stops its timers and media while the page is
     * hidden.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();

        StatUtils.onPause(this);
        webView.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();

        StatUtils.onResume(this);
        webView.onResume();
    }


    /**
     * Any dialog already showing is dismissed first, so only one loading dialog is on screen at a
     * time.
     */
    public final void showLoading() {
        dismissLoading();
        loadingDialog = new ProgressDialog2(WebViewActivity.this);
        loadingDialog.setTips(getResources().getString(R.string.loading_text2));
        loadingDialog.show();
    }

    /**
     * The field keeps the dismissed dialog, so later calls dismiss the same dialog again.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setFullscreen(boolean enabled) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bit = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bit;
        } else {
            winParams.flags &= ~bit;
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(winParams);
    }

    /**
     * The name is "JPEG_" plus the time to the second plus "_", and createTempFile adds a unique
     * suffix, so two files made in the same second do not collide. It throws IOException when the
     * public Pictures directory cannot be written.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (null == uploadCallback)
                return;
            int getimage_flag = 0;
            // A cancelled pick or a missing intent gives null, which tells the page that no file
            // was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                ContentResolver cr = this.getContentResolver();
                String[] columns = {MediaStore.Images.Media.DATA};
                // The picked content is looked up for its file path. When a path exists, the
                // upload URI is swapped for a file URI of the compressed copy; any failure keeps
                // the original content URI.
                Cursor cursor = cr.query(result, columns, null, null, null);
                if (cursor != null) {
                    try {
                        int count = cursor.getCount();
                        if (count > 0) {
                            getimage_flag = 1;
                        }
                        if (getimage_flag == 1) {
                            cursor.moveToFirst();
                            String imgPath = cursor.getString(cursor.getColumnIndex(columns[0]));
                            System.out.println("imgPath = " + imgPath);
                            if (imgPath != null) {
                                File file1 = compressImage(new File(imgPath));
                                result = Uri.fromFile(file1);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;

        }
        else if (requestCode == 2) {

            Uri[] results = null;

            // A camera shot usually comes back with no intent data, so the path saved before
            // launch is used; a gallery pick supplies its URI as the data string. A cancel leaves
            // results null.
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPath != null) {
                        results = new Uri[]{Uri.parse(cameraPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            filePathsCallback.onReceiveValue(results);
            filePathsCallback = null;

        }
    }

    /**
     * Builds the share parameters for the given type; they are not dispatched here.
     */
    public final void prepareShare(ShareType shareType) {

        ShareParam param = new ShareParam();
        param.setType(shareType);
        if (!TextUtils.isEmpty(shareTitle)) {
            param.setShareTitle(shareTitle + " — " + getResources().getString(R.string.app_name));
        } else {
            param.setShareTitle(getResources().getString(R.string.app_name));
        }

        param.setShareContent("千万人都在用的生活信息平台");
        // A share picture is appended to the image base URL stored in ProfilePrefs; without one, a
        // fixed relative image path is used.
        if (!TextUtils.isEmpty(sharePic)) {
            param.setImageUrl(ProfilePrefs.getImageUrl(activity) + sharePic);
        } else {
            param.setImageUrl("/special/db2895b642884e92966fd8c59b5c3172.png");
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            param.setShareTargetUrl(shareUrl);
        }

    }

    /**
     * Reads meta_name and page from the link. page is Base64-decoded with DEFAULT flags and
     * logged; if decoding fails, the exception is caught and page keeps its raw value.
     */
    public final void handleSchemeUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String bid = uri.getQueryParameter("meta_name");
        String page = uri.getQueryParameter("page");
        if (!TextUtils.isEmpty(page)) {
            try {
                byte[] decode = Base64.decode(page.getBytes("UTF-8"), Base64.DEFAULT);
                page = new String(decode);
                Logger2.info(TAG, page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes twice: the first pass reads only the size, the second decodes a version reduced by a
     * sample factor that aims at about 90dp on the longer side. The result is written as PNG,
     * which ignores the quality value of 50, to "upload_" plus the original name in the same
     * folder. If writing fails, the source file is returned.
     */
    public final File compressImage(File sourceFile) {

        // 获得屏幕的信息
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 为true代表只持有该图片的宽高，不加载图片入内存
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
        // 得到图片的宽高
        int imageWidth = options.outWidth, imageHeight = options.outHeight;
        System.out.println("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);
        // For example, a 1080x1920 image at density 3.0 divides by 270, giving 4 and 7; the larger
        // factor, 7, is used, and the decoder may round it down to a power of two, here 4. An
        // image smaller than the divisor gives 0, which the decoder treats as 1.
        int widthSample = (int) (imageWidth / (90f * dm.density));
        int heightSample = (int) (imageHeight / (90f * dm.density));
        System.out.println("widthSample = " + widthSample + " heightSample = " + heightSample);
        options.inSampleSize = widthSample < heightSample ? heightSample : widthSample;
        options.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
        System.out.println("newBitmap.size = " + newBitmap.getRowBytes() * newBitmap.getHeight());

        File file = new File(sourceFile.getParentFile(), "upload_" + sourceFile.getName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (newBitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) {
                System.out.println("保存图片成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return sourceFile;
        }

        return file;

    }

    /**
     * Goes back only while the WebView is visible and has history; the result tells the caller
     * whether the back event was used.
     */
    public final Boolean goBackIfPossible(WebView webView) {
        Boolean isProcessed = false;
        if (webView.getVisibility() == View.VISIBLE) {

            if (webView.canGoBack()) {
                webView.goBack();
                isProcessed = true;
            }
        }
        return isProcessed;
    }

    @Override
    public void onBackPressed() {
        if (fromSplash) {
            ActivityNavigator.openMain(this, fromSplash);
            super.onBackPressed();
            return;
        }

        if (DeviceInfo.getNetworkType(activity) == null) {
            finish();
            return;
        }
        if (goBackIfPossible(webView)) {
            return;
        }

        if (webView.getVisibility() == View.GONE) {
            onHideCustomView();
            return;
        }

        super.onBackPressed();

    }

    /**
     * Does nothing unless customView, the callback and webView are all set, so extra calls after
     * the first are no-ops. It removes the fullscreen flag and the container, shows the WebView
     * again and returns to portrait. The callback is notified only below KitKat, and any error it
     * throws is swallowed.
     */
    public void onHideCustomView() {
        if (customView == null || customViewCallback == null || webView == null) {
            return;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView.setVisibility(View.VISIBLE);
        try {
            customView.setKeepScreenOn(false);
        } catch (SecurityException e) {
            Log.e(TAG, "WebView is not allowed to keep the screen on");
        }
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        if (frameLayout != null) {
            frameLayout.removeView(fullscreenContainer);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Throwable ignored) {
            }
        }
        fullscreenContainer = null;
        // The fields are cleared so that onShowCustomView accepts a new view and the back key
        // stops routing here.
        customView = null;
        if (videoView != null) {
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending show or dismiss messages are removed so they cannot touch the dialog after
        // destroy.
        if (loadingHandler != null) {
            loadingHandler.removeCallbacksAndMessages(null);
        }
        try {
            dismissLoading();
            unregisterShareReceiver();
            // Any exception from this teardown is caught, so a partial teardown does not stop
            // onDestroy from returning.
            webView.destroy();
            webView.setVisibility(View.GONE);
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (customView != null) {
                onHideCustomView();
                return true;
            }
            boolean isProcessed = goBackIfPossible(webView);
            if (isProcessed) {
                return true;
            }

            if (fromSplash) {
                ActivityNavigator.openMain(this, fromSplash);
                finish();
            } else {
                finish();
            }

            return true;
        }

        return false;
    }

    public final void registerShareReceiver() {
        // Listens on a local broadcast action and hides the hint beside the share button that
        // matches the last chosen shareType; hints that were never found are skipped.
        shareReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (shareType == ShareType.TYPE_WECHAT) {
                    if (wechatShareHint != null) {
                        wechatShareHint.setVisibility(View.GONE);
                    }
                }

                if (shareType == ShareType.TYPE_WECHAT_FRIEND) {
                    if (wechatFriendHint != null) {
                        wechatFriendHint.setVisibility(View.GONE);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter("com.zaltefen.weather.action.ACTION_SHARE_WX_SUCCEED");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);
    }

    public final void showUpdateDialog(final ReleaseInfo info) {
        // Called from the update callback, so it stops if the activity is finishing. An isnew
        // value of "0" only shows a toast and no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if ("0".equals(info.isnew)) {
            ToastHelper.show("当前版本是最新版本,不需要升级");
            return;
        }
        final ProgressUpdateDialog dialog = ProgressUpdateDialog.create(activity);
        // Each tap cancels any running download before starting a new one. Progress updates the
        // dialog; completion installs the file from the download directory and closes the dialog;
        // failure closes it and shows a toast.
        dialog.configure(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                }

                downloadTask = new ApkDownloadTask(activity, new ApkDownloadTask.DownloadListener2() {

                    @Override
                    public void onProgress(int progress, String total, String current) {
                        dialog.setProgress(progress);
                    }

                    @Override
                    public void onComplete(String fileName) {
                        ActivityNavigator.installApk(AppConfig.downloadDir + fileName);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed() {
                        dialog.dismiss();
                        ToastHelper.show("下载失败");
                    }
                });
                // The task gets the release URL and the app name as its two arguments.
                TaskRunner.executeTask(downloadTask, new String[]{info.url, activity.getString(R.string
                        .app_name)});
            }
        }, info);
        dialog.show();
        // The downloading state is set after show, on the dialog that is already visible.
        dialog.setDownloading(true);
    }


}
