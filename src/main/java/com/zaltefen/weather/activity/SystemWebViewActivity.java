/*
 * Shows a web page in a WebView under its own title bar, with back, forward, reload and close
 * controls, loading the URL taken from the launch intent. onCreate must run its steps in order:
 * readIntentExtras fills url and fromSplash, bindViews finds the WebView and buttons,
 * createHandler builds the handler, setupWebView installs the clients and loads url, and
 * bindNavigationButtons wires the toolbar. The WebViewClient drives a loading dialog through
 * handler messages 0 and 1, sends non-web links to other apps, and replaces a failed page with
 * error text. The WebChromeClient shows script dialogs natively, moves fullscreen video into a
 * black container on the decor view, and starts pickers whose results come back through
 * onActivityResult. Exits from a screen opened by the splash open main first.
 */
package com.zaltefen.weather.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.text.TextUtils;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltefen.basic.rpc.exception.NoSignalException;
import com.zaltefen.weather.R;
import com.zaltefen.weather.app.BaseActivity;

import app.common.dialog.ProgressDialog2;
import app.weather.util.ActivityNavigator;
import app.common.log.Logger;
import app.weather.util.StatUtils;
import app.weather.util.UrlUtils;
import app.core.sdk.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemWebViewActivity extends BaseActivity {

	/**
	 * Log tag for the Logger and Log calls in this class.
	 */
	public static final String TAG = SystemWebViewActivity.class.getSimpleName();
	/**
	 * Page URL, first read from extras and then overwritten by onPageStarted each time a
	 * navigation begins.
	 */
	public String url;
	public View leftButton;
	public View goBackButton;
	public View goForwardButton;
	public View reloadButton;
	public ImageView titleIcon;
	public TextView titleView;
	public ImageView closeButton;
	public String pageTitle;
	/**
	 * Read from KEY_PARAM_IS_FROM_SPLASH; when true, the back paths, the close views and the
	 * script close call open main before finishing.
	 */
	public boolean fromSplash;
	public View loadingView = null;
	public WebView webView = null;
	public Handler handler = null;
	/**
	 * True until the first onPageStarted, so the loading dialog (message 0) appears only for the
	 * first page load.
	 */
	public boolean showLoading = true;
	/**
	 * Set on the first shouldOverrideUrlLoading call; from then on the close button is shown.
	 */
	public boolean urlOverridden = false;
	public ProgressDialog2 loadingDialog = null;
	/**
	 * Text put in place of a page that failed to load.
	 */
	public String errorMessage;
	public ProgressBar progressBar;
	public String picUrl;
	/**
	 * Pending single-Uri callback from the openFileChooser variants, answered in onActivityResult
	 * under request code 1.
	 */
	public ValueCallback<Uri> uploadCallback;
	/**
	 * Pending Uri-array callback from onShowFileChooser, answered in onActivityResult under
	 * request code 2.
	 */
	public ValueCallback<Uri[]> fileChooserCallback;
	/**
	 * "file:" path of the file the camera was asked to write to; used as the result when the
	 * picker returns OK with no Intent.
	 */
	public String pendingPhotoPath = null;
	public View backButton;
	/**
	 * View supplied by the page for fullscreen playback; non-null means fullscreen is showing,
	 * which onKeyDown checks first.
	 */
	public View customView;
	public FullscreenContainer fullscreenContainer;
	/**
	 * Callback paired with customView; onHideCustomView does nothing unless both are set.
	 */
	public WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Video child found inside the custom view, kept so its listeners can be removed on exit.
	 */
	public VideoView videoView;
	/**
	 * Shared match-parent params, used both for the custom view inside the container and for the
	 * container inside the decor view.
	 */
	public static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	/**
	 * Reports the base head bar as not visible; this layout supplies its own title, back and close
	 * views.
	 */
	@Override
	public boolean isHeadBarVisible() {
		return false;
	}

	/**
	 * Replaces every "/" with "-", or returns the text "null" for null or empty input. Example:
	 * "Agent/1 Sampleapp-Android-2" becomes "Agent-1 Sampleapp-Android-2".
	 */
	public String changeUserAgent(String content) {
		String agent = content;
		if (!TextUtils.isEmpty(agent)) {
			agent = agent.replace("/", "-");
		} else {
			agent = "null";
		}
		return agent;
	}

	/**
	 * Request 1 answers the single-Uri callback set by openFileChooser; request 2 answers the
	 * Uri-array callback set by onShowFileChooser.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result code other than RESULT_OK, or a missing Intent, sends null to the
		// page. The callback is cleared after use so a later result is not delivered twice.
		if (requestCode == 1) {
			if (this.uploadCallback == null) {
				return;
			}

			Uri result = (intent == null) || (resultCode != RESULT_OK) ? null : intent.getData();

			if (result != null) {
				// Resolve the picked image to a file and hand over a downscaled copy
				ContentResolver cr = getContentResolver();
				// The DATA column gives a file path for the content Uri; a null or empty cursor
				// leaves result as the picked content Uri.
				String[] columns = {MediaStore.Images.ImageColumns.DATA};
				Cursor cursor = cr.query(result, columns, null, null, null);
				try {
					if ((cursor != null) && (cursor.getCount() > 0)) {
						cursor.moveToFirst();
						String imgPath = cursor.getString(cursor.getColumnIndex(columns[0]));
						System.out.println("imgPath = " + imgPath);
						if (imgPath != null) {
							File imgFile = new File(imgPath);
							// compressImage hands back the original file if the copy cannot be
							// written, so result may then point at the full-size image.
							File compressedFile = compressImage(imgFile);
							result = Uri.fromFile(compressedFile);
						}

					}
				} catch (Exception e) {
					// Any exception while resolving or compressing leaves result as the picked
					// content Uri.
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			this.uploadCallback.onReceiveValue(result);
			this.uploadCallback = null;
		} else if (requestCode == 2) {
			Uri[] dataUris = null;

			// Only an OK result yields a value; a cancelled pick passes null to the page.
			if (resultCode == RESULT_OK) {
				// A null Intent is taken as a camera capture into the file prepared by
				// onShowFileChooser, so its remembered path becomes the result.
				if (intent == null) {
					if (this.pendingPhotoPath != null) {
						dataUris = new Uri[1];
						dataUris[0] = Uri.parse(this.pendingPhotoPath);
					}
				} else {
					// A picked item arrives as the Intent's data string and is wrapped as a
					// one-element array.
					String dataString = intent.getDataString();
					if (dataString != null) {
						dataUris = new Uri[1];
						dataUris[0] = Uri.parse(dataString);
					}
				}
			}

			this.fileChooserCallback.onReceiveValue(dataUris);
			this.fileChooserCallback = null;
		}
	}

	@Override
	public void onBackPressed() {
		// From the splash, main is opened before the default back closes this screen, and page
		// history is not walked.
		if (this.fromSplash) {
			ActivityNavigator.openMain(this, this.fromSplash);
			super.onBackPressed();
			return;
		}

		if (goBackIfPossible(this.webView)) {
			return;
		}
		// With the WebView hidden, back leaves the custom view instead of closing the screen.
		if (this.webView.getVisibility() == View.GONE) {
			onHideCustomView();
			return;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Order matters: setupWebView loads this.url from readIntentExtras, uses the webView found by
	 * bindViews, and its client callbacks send to the handler made by createHandler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_webview);
		this.progressBar = findViewById(R.id.wv_progress);
		// Matches the 0 to 100 range onProgressChanged reports.
		this.progressBar.setMax(100);

		readIntentExtras();

		bindViews();

		createHandler();

		setupWebView();

		bindNavigationButtons();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops queued 0 and 1 messages so none runs against the dialog or views after teardown.
		if (this.handler != null)
			this.handler.removeCallbacksAndMessages(null);
		// Any exception during teardown is printed and ignored; webView is nulled afterwards,
		// which the toolbar click handlers check for.
		try {
			if (this.loadingDialog != null) {
				this.loadingDialog.dismiss();
			}
			this.webView.destroy();
			this.webView.setVisibility(View.GONE);
			this.webView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes onShowCustomView: clears fullscreen, shows the WebView again, removes the black
	 * container from the decor view, drops the custom view and video references, and forces
	 * portrait.
	 */
	public void onHideCustomView() {
		// Returns early unless fullscreen is active and the WebView is still alive, so extra calls
		// from the video listener or back key are harmless.
		if ((this.customView == null) || (this.customViewCallback == null) || (this.webView == null)) {
			return;
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.webView.setVisibility(View.VISIBLE);
		try {
			this.customView.setKeepScreenOn(false);
		} catch (SecurityException e) {
			Log.e(TAG, "WebView is not allowed to keep the screen on");
		}
		FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
		if (decorView != null) {
			decorView.removeView(this.fullscreenContainer);
		}

		// The WebView is told the view was hidden only below KITKAT; anything thrown there is
		// ignored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			try {
				this.customViewCallback.onCustomViewHidden();
			} catch (Throwable ignored) {
			}
		this.fullscreenContainer = null;
		this.customView = null;
		if (this.videoView != null) {
			this.videoView.setOnErrorListener(null);
			this.videoView.setOnCompletionListener(null);
			this.videoView = null;
		}
		// Portrait is set regardless of the orientation in use before fullscreen began.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves a fullscreen video, then walks the page history. Otherwise the screen
		// closes, opening main first when it came from the splash. Returning true stops the default
		// back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.customView != null) {
				onHideCustomView();
				return true;
			}
			if (goBackIfPossible(this.webView)) {
				return true;
			}
			if (this.fromSplash) {
				ActivityNavigator.openMain(this, this.fromSplash);
				finish();
			} else {
				finish();
			}
			return true;
		}
		// Any other key returns false and is left to default handling.
		return false;
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// setIntent makes later getIntent calls read the new extras; fromSplash and the
		// close-button flag are not read again and keep their first-launch values.
		setIntent(newIntent);
		getIntent().putExtras(new Bundle());
		// The existing WebView is reused for the new URL.
		this.url = getIntent().getExtras().getString("EXTRA_WEBVIEW_URL");
		getIntent().getExtras().getString("EXTRA_WEBVIEW_TITLE");
		this.picUrl = getIntent().getExtras().getString("EXTRA_WEBVIEW_PIC");
		getIntent().getExtras().getString("EXTRA_WEBVIEW_ISSHARE");
		getIntent().getExtras().getString("EXTRA_WEBVIEW_UID");
		if (this.webView != null) {
			this.webView.loadUrl(this.url);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPause() {
		super.onPause();
		// Paired with onResume: stats and WebView pause and resume together with the activity.
		StatUtils.onPause(this);
		this.webView.onPause();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onResume() {
		super.onResume();
		StatUtils.onResume(this);
		this.webView.onResume();
	}

	/**
	 * Sets or clears FLAG_FULLSCREEN in the window attributes; setAttributes applies the change.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setFullscreen(boolean enabled) {
		Window window = getWindow();

		WindowManager.LayoutParams winParams = window.getAttributes();

		if (enabled) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			// This clears only the bit set above and keeps every other window flag.
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (this.customView != null) {
				// When leaving fullscreen the custom view's system UI is also reset to visible.
				this.customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
		window.setAttributes(winParams);
	}

	public final void bindViews() {
		this.loadingView = findViewById(R.id.loading_layout);
		this.webView = findViewById(R.id.webview);

		// The overlay stays up until handler message 1 hides it on page finish or load error.
		this.loadingView.setVisibility(View.VISIBLE);

		this.closeButton = findViewById(R.id.ic_close);
		this.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The close button leaves the screen at once, skipping page history.
				if (SystemWebViewActivity.this.fromSplash) {
					ActivityNavigator.openMain(SystemWebViewActivity.this.activity,
							SystemWebViewActivity.this.fromSplash);
					SystemWebViewActivity.this.finish();
					return;
				}
				SystemWebViewActivity.this.finish();
			}
		});
		// Runs after the WebView lookup above, since the back handlers it installs call webView.
		setupBackButtons();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void setupWebView() {
		// Clients are all installed before the final loadUrl so the first page's events reach
		// them.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		this.webView.getSettings().setJavaScriptEnabled(true);

		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.getSettings().setSupportZoom(true);
		try {
			this.webView.getSettings().setDomStorageEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pinch zoom stays on while the on-screen zoom buttons are hidden on API levels above
		// HONEYCOMB.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			this.webView.getSettings().setDisplayZoomControls(false);
		}
		// Page scripts reach the bridge as window.Android; its close method exits the screen.
		this.webView.addJavascriptInterface(new JsBridge(this), "Android");
		this.webView.getSettings().setDefaultTextEncodingName("utf-8");

		// Scripts cannot open new windows on their own.
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

		// The whole string passes through changeUserAgent, so slashes in the default agent and in
		// versionName all become dashes.
		this.webView.getSettings().setUserAgentString(changeUserAgent(
				this.webView.getSettings().getUserAgentString() + " Sampleapp-Android-" + AppConfig.versionName));
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public View getVideoLoadingProgressView() {
				// An empty full-size frame is shown while a video buffers.
				FrameLayout frameLayout = new FrameLayout(SystemWebViewActivity.this);
				frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onHideCustomView() {
				SystemWebViewActivity.this.onHideCustomView();
			}

			@Override
			public boolean onJsAlert(WebView view, String pageUrl,
					String message, JsResult result) {
				// The message shows in a native dialog but confirm is called right away, so the
				// script goes on without waiting for OK. The key listener consumes every key, back
				// included.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("对话框").setMessage(message).setPositiveButton("确定", null);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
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
			public boolean onJsConfirm(WebView view, String pageUrl,
					String message, JsResult result) {
				// The script waits until OK confirms or the neutral button or a cancel cancels;
				// keys are consumed, so back cannot dismiss it.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("对话框").setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});
				builder.create().show();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String pageUrl,
					String message, String defaultValue, JsPromptResult result) {
				// Prefilled with defaultValue; OK confirms with the typed text, the neutral button
				// or a cancel cancels, and keys are consumed.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("对话框").setMessage(message);
				final EditText input = new EditText(view.getContext());
				input.setSingleLine();
				input.setText(defaultValue);
				builder.setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						result.confirm(input.getText().toString());
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						result.cancel();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});
				builder.create().show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar hides and the activity title resets to the app name; any lower
				// value shows the bar.
				if (progress == 100) {
					SystemWebViewActivity.this.setTitle(R.string.app_name);
					SystemWebViewActivity.this.progressBar.setVisibility(View.GONE);
				} else {
					SystemWebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
				}
				SystemWebViewActivity.this.progressBar.setProgress(progress);

				Logger.d(TAG, String.format("onProgressChanged %s", progress));
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Only non-empty titles are kept; the title bar text itself is set in
				// onPageFinished.
				if (!TextUtils.isEmpty(title)) {
					Logger.d(TAG, "title: " + title);
					SystemWebViewActivity.this.pageTitle = title;
				}
			}

			@Override
			public void onRequestFocus(WebView view) {
				super.onRequestFocus(view);
			}

			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				// A null view is ignored. If fullscreen is already showing, the new request is
				// refused by hiding it at once and the current view stays.
				if (view == null) {
					return;
				}
				if ((SystemWebViewActivity.this.customView != null) && (callback != null)) {
					callback.onCustomViewHidden();
					return;
				}
				try {
					view.setKeepScreenOn(true);
				} catch (SecurityException e) {
					Log.e(TAG, "WebView is not allowed to keep the screen on");
				}
				// Sensor landscape allows either landscape direction; older levels get fixed
				// landscape.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					SystemWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					SystemWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				FrameLayout decorView = (FrameLayout) SystemWebViewActivity.this.getWindow().getDecorView();

				SystemWebViewActivity.this.fullscreenContainer = new SystemWebViewActivity.FullscreenContainer(
						SystemWebViewActivity.this);
				SystemWebViewActivity.this.customView = view;
				SystemWebViewActivity.this.fullscreenContainer.addView(SystemWebViewActivity.this.customView,
						SystemWebViewActivity.fullScreenParams);
				decorView.addView(SystemWebViewActivity.this.fullscreenContainer, SystemWebViewActivity.fullScreenParams);
				// The container covers the decor view, and the window flag hides the status bar.
				SystemWebViewActivity.this.setFullscreen(true);

				if ((view instanceof FrameLayout)) {
					FrameLayout frameLayout = (FrameLayout) view;
					View focusedChild = frameLayout.getFocusedChild();
					// Only a VideoView that is the focused child of a FrameLayout gets the
					// listeners, so playback ending leaves fullscreen.
					if ((focusedChild instanceof VideoView)) {
						SystemWebViewActivity.this.videoView = ((VideoView) focusedChild);
						SystemWebViewActivity.this.videoView.setOnErrorListener(new SystemWebViewActivity.VideoPlaybackListener());
						SystemWebViewActivity.this.videoView
								.setOnCompletionListener(new SystemWebViewActivity.VideoPlaybackListener());
					}
				}
				// Stored last; onHideCustomView requires it to be set before it will act.
				SystemWebViewActivity.this.customViewCallback = callback;
				super.onShowCustomView(view, callback);
			}

			@Override
			public boolean onShowFileChooser(WebView view,
					ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// A callback still pending from an earlier chooser receives null first so it is
				// not left waiting.
				if (SystemWebViewActivity.this.fileChooserCallback != null) {
					SystemWebViewActivity.this.fileChooserCallback.onReceiveValue(null);
				}
				SystemWebViewActivity.this.fileChooserCallback = filePathCallback;
				Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera option is offered only when some activity handles the capture action.
				if (photoIntent.resolveActivity(SystemWebViewActivity.this.getPackageManager()) != null) {
					File photoFile = null;
					try {
						photoFile = SystemWebViewActivity.this.createImageFile();
						photoIntent.putExtra("PhotoPath", SystemWebViewActivity.this.pendingPhotoPath);
					} catch (IOException e) {
						Log.e(TAG, "Unable to create Image File", e);
					}
					if (photoFile != null) {
						// The "file:" prefix makes the path parse as a file Uri in
						// onActivityResult; "output" is the capture intent's output extra.
						SystemWebViewActivity.this.pendingPhotoPath = ("file:" + photoFile.getAbsolutePath());
						photoIntent.putExtra("output", Uri.fromFile(photoFile));
					} else {
						// If the file cannot be made, the camera option is dropped.
						photoIntent = null;
					}
				}
				Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
				contentIntent.addCategory("android.intent.category.OPENABLE");
				contentIntent.setType("image/*");
				// Example: camera available and file made gives a chooser of the image pick plus
				// the camera entry; otherwise only the image pick.
				Intent[] pickIntent = null;
				if (photoIntent != null) {
					pickIntent = new Intent[] { photoIntent };
				} else {
					pickIntent = new Intent[0];
				}
				Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
				chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
				chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
				chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", pickIntent);
				// Returning true means the page's callback will be answered later in
				// onActivityResult under request code 2.
				SystemWebViewActivity.this.startActivityForResult(chooserIntent, 2);
				return true;
			}

			// Not annotated as overrides; each variant stores the single-Uri callback and starts a
			// chooser under request code 1.
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				SystemWebViewActivity.this.uploadCallback = valueCallback;
				Intent i = new Intent("android.intent.action.GET_CONTENT");
				i.addCategory("android.intent.category.OPENABLE");
				i.setType("image/*");
				SystemWebViewActivity.this
						.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType) {
				SystemWebViewActivity.this.uploadCallback = valueCallback;
				Intent i = new Intent("android.intent.action.GET_CONTENT");
				i.addCategory("android.intent.category.OPENABLE");
				// This two-argument form accepts any MIME type, while the other two restrict to
				// images; acceptType and capture are not consulted.
				i.setType("*/*");
				SystemWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType, String capture) {
				SystemWebViewActivity.this.uploadCallback = valueCallback;
				Intent i = new Intent("android.intent.action.GET_CONTENT");
				i.addCategory("android.intent.category.OPENABLE");
				i.setType("image/*");
				SystemWebViewActivity.this
						.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
			}

		});
		this.webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimeType, long contentLength) {
				// Every download URL is handed to a VIEW intent so another app deals with it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				SystemWebViewActivity.this.startActivity(intent);
			}
		});
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				Logger.d(TAG, String.format("onLoadResource: url:%s", url));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Message 1 closes the loading dialog and overlay, then the WebView's title fills
				// the title bar.
				SystemWebViewActivity.this.handler.sendEmptyMessage(1);
				Logger.d(TAG, String.format("onPageFinished: url:%s", url));
				super.onPageFinished(view, url);
				SystemWebViewActivity.this.titleView.setText(view.getTitle());
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (SystemWebViewActivity.this.showLoading) {
					// Message 0 goes out only on the first start, as showLoading is then cleared.
					SystemWebViewActivity.this.handler.sendEmptyMessage(0);
					SystemWebViewActivity.this.showLoading = false;
				}
				SystemWebViewActivity.this.url = url;
				Logger.d(TAG, String.format("onPageStarted: url:%s", url));
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// Closes the loading UI, then replaces the page with the error text, centered, as
				// inline HTML with no base URL.
				SystemWebViewActivity.this.handler.sendEmptyMessage(1);
				Logger.d(TAG, String.format("onReceivedError: errorCode:%d desc:%s url:%s",
						errorCode, description, failingUrl));

				SystemWebViewActivity.this.errorMessage = UrlUtils.describeError(SystemWebViewActivity.this.getApplicationContext(),
						new NoSignalException(), R.string.toast_world_failed);
				view.loadDataWithBaseURL(null, "<Center>" + SystemWebViewActivity.this.errorMessage + "</Center>",
						"text/html", "utf-8", null);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d(TAG, String.format("shouldOverrideUrlLoading: url:%s ", url));
				// The flag is set on the first call, so the close button is shown on every call.
				if (!SystemWebViewActivity.this.urlOverridden) {
					SystemWebViewActivity.this.urlOverridden = true;
				}
				if (SystemWebViewActivity.this.urlOverridden) {
					SystemWebViewActivity.this.closeButton.setVisibility(View.VISIBLE);
				}

				// contains rather than startsWith, so the string matches anywhere in the URL, even
				// inside an http link.
				if (url.contains("yhbixukan://")) {
					try {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						SystemWebViewActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// 支付宝客户端内的
				if (url.startsWith("alipays")) {
					try {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						SystemWebViewActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						return true;
					}
					return true;
				} else if (!url.startsWith("http:") && !url.startsWith("https:")) {

					if (url.startsWith("intent://")) {
						try {
							// Clearing component and selector and adding BROWSABLE leaves
							// resolution to action, data and categories.
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							intent.addCategory("android.intent.category.BROWSABLE");
							intent.setComponent(null);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
								intent.setSelector(null);
							}
							// Launches and finishes only when some activity resolves; with none it
							// still returns true and nothing loads.
							if (SystemWebViewActivity.this.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
								SystemWebViewActivity.this.startActivityIfNeeded(intent, -1);
								SystemWebViewActivity.this.finish();
							}
						} catch (URISyntaxException e) {
							e.printStackTrace();
							// A malformed intent URI returns false, so the WebView tries to load
							// it itself.
							return false;
						}
						return true;
					}
					else if (url.startsWith("tbopen://")) {

						try {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							SystemWebViewActivity.this.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							return true;
						}
						return true;
					} else if (!UrlUtils.handleExternalUrl(SystemWebViewActivity.this.activity, url)) {
						view.loadUrl(url);
					}
				} else {
					return false;
				}
				return true;
			}
		});
		this.webView.loadUrl(this.url);
	}

	/**
	 * The left button finishes directly, without opening main even from the splash; back, forward
	 * and reload check for a null webView, which onDestroy leaves behind.
	 */
	public final void bindNavigationButtons() {
		this.leftButton = findViewById(R.id.left_button);
		this.goBackButton = findViewById(R.id.goBackButton);
		this.goForwardButton = findViewById(R.id.goForwardButton);
		this.reloadButton = findViewById(R.id.reloadButton);

		this.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SystemWebViewActivity.this.finish();
			}
		});
		this.goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemWebViewActivity.this.webView == null) {
					return;
				}
				if (SystemWebViewActivity.this.webView.canGoBack()) {
					SystemWebViewActivity.this.webView.goBack();
				}
			}
		});
		this.goForwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemWebViewActivity.this.webView == null) {
					return;
				}
				if (SystemWebViewActivity.this.webView.canGoForward()) {
					SystemWebViewActivity.this.webView.goForward();
				}
			}
		});
		this.reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemWebViewActivity.this.webView == null) {
					return;
				}
				SystemWebViewActivity.this.webView.reload();
			}
		});
	}

	/**
	 * Creates "JPEG_" plus a yyyyMMdd_HHmmss stamp, a generated suffix and ".jpg" in public
	 * Pictures; the suffix keeps two calls in one second apart. An IOException makes
	 * onShowFileChooser drop the camera option.
	 */
	public final File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory("Pictures");
		return File.createTempFile(imageFileName, ".jpg", storageDir);
	}

	public final void createHandler() {
		// Message 0 replaces any open loading dialog with a new one. Message 1 dismisses it and the overlay. Page
		// finish and load errors both send 1.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (message.what) {
					case 0:
						if (SystemWebViewActivity.this.loadingDialog != null) {
							SystemWebViewActivity.this.loadingDialog.dismiss();
						}
						SystemWebViewActivity.this.loadingDialog = new ProgressDialog2(SystemWebViewActivity.this);
						SystemWebViewActivity.this.loadingDialog
								.setTips(SystemWebViewActivity.this.getResources()
										.getString(R.string.loading_text2));
						SystemWebViewActivity.this.loadingDialog.show();
						break;
					case 1:
						if (SystemWebViewActivity.this.loadingDialog != null) {
							SystemWebViewActivity.this.loadingDialog.dismiss();
						}
						SystemWebViewActivity.this.loadingView.setVisibility(View.GONE);
						break;
					}
				}
				super.handleMessage(message);
			}
		};
	}

	public final void readIntentExtras() {
		// Only url, picUrl and fromSplash are kept from what is read here.
		getIntent().putExtras(new Bundle()); // a launch without extras reads them as unset
		this.url = getIntent().getExtras().getString("EXTRA_WEBVIEW_URL");
		getIntent().getExtras().getString("EXTRA_WEBVIEW_TITLE");
		this.picUrl = getIntent().getExtras().getString("EXTRA_WEBVIEW_PIC");
		getIntent().getExtras().getString("EXTRA_WEBVIEW_ISSHARE");
		getIntent().getExtras().getString("EXTRA_WEBVIEW_UID");
		this.fromSplash = getIntent().getBooleanExtra("KEY_PARAM_IS_FROM_SPLASH", false);

		String id = getIntent().getStringExtra("id");
		boolean isNotifi = getIntent().getBooleanExtra("notification", false);
		String jobId = getIntent().getStringExtra("job_id");
	}

	/**
	 * The back view steps page history and, with none left, exits like the close button.
	 * EXTRA_WEBVIEW_CLOSE_BTN swaps in an alternate view with the same handler and hides the back
	 * view.
	 */
	public final void setupBackButtons() {
		this.backButton = findViewById(R.id.back);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike goBackIfPossible this does not check visibility, only whether history
				// exists.
				if (SystemWebViewActivity.this.webView.canGoBack()) {
					SystemWebViewActivity.this.webView.goBack();
				} else {
					if (SystemWebViewActivity.this.fromSplash) {
						ActivityNavigator.openMain(SystemWebViewActivity.this.activity,
								SystemWebViewActivity.this.fromSplash);
						SystemWebViewActivity.this.finish();
						return;
					}
					SystemWebViewActivity.this.finish();
				}
			}
		});
		// An optional close button takes the place of the back button
		if (getIntent().getBooleanExtra("EXTRA_WEBVIEW_CLOSE_BTN", false)) {
			findViewById(R.id.web_close_alt).setVisibility(View.VISIBLE);
			findViewById(R.id.web_close_alt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (SystemWebViewActivity.this.webView.canGoBack()) {
						SystemWebViewActivity.this.webView.goBack();
					} else {
						if (SystemWebViewActivity.this.fromSplash) {
							ActivityNavigator.openMain(SystemWebViewActivity.this.activity,
									SystemWebViewActivity.this.fromSplash);
							SystemWebViewActivity.this.finish();
							return;
						}
						SystemWebViewActivity.this.finish();
					}
				}
			});
			this.backButton.setVisibility(View.GONE);
		}
		this.titleIcon = findViewById(R.id.title_icon);
		this.titleView = findViewById(R.id.title);
		this.titleView.setVisibility(View.VISIBLE);
		// The title stays blank until onPageFinished sets the page title.
		this.titleView.setText("");
	}

	/**
	 * Writes a downscaled copy named "upload_" plus the original name next to the original and
	 * returns that file, or the original when the copy cannot be written. The original file is left
	 * untouched.
	 */
	public final File compressImage(File originalFile) {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// step 1:get image's width and height
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With bounds-only decoding no pixels load; only outWidth and outHeight are filled.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath(), newOpts);

		int imageWidth = newOpts.outWidth;
		int imageHeight = newOpts.outHeight;

		System.out.println("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);

		// 90 dp in pixels; at density 3.0 this is 270.
		float scaleWidth = dm.density * 90;
		float scaleHeight = dm.density * 90;
		// step 2:get sampleSize
		int widthSample = (int) (imageWidth / scaleWidth);
		int heightSample = (int) (imageHeight / scaleHeight);
		System.out.println("widthSample = " + widthSample + " heightSample = " + heightSample);

		// The larger ratio wins. Example: 4000x3000 at 270 gives 14 and 11, so 14; an image under
		// 270 on both sides gives 0, which decodes at full size.
		int sampleSize = widthSample < heightSample ? heightSample : widthSample;
		// step 3:compress
		newOpts.inSampleSize = sampleSize;
		newOpts.inJustDecodeBounds = false;
		// The second decode loads pixels at the chosen sample size, each side cut by about that
		// factor.
		Bitmap newBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath(), newOpts);
		System.out.println("newBitmap.size = " + (newBitmap.getRowBytes() * newBitmap.getHeight()));

		// save the compress file
		File compressedFile = new File(originalFile.getParentFile(), "upload_" + originalFile.getName());
		try (FileOutputStream fos = new FileOutputStream(compressedFile)) {
			if (newBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos)) {
				System.out.println("保存图片成功");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return originalFile;
		}
		return compressedFile;
	}

	/**
	 * Steps back only when the WebView is visible and has history, so a hidden WebView during
	 * fullscreen is not navigated.
	 */
	public final Boolean goBackIfPossible(WebView targetView) {
		Boolean wentBack = false;
		if ((targetView.getVisibility() == View.VISIBLE) && (targetView.canGoBack())) {
			targetView.goBack();
			wentBack = true;
		}
		return wentBack;
	}

	/**
	 * Registered as "Android" in setupWebView; close opens main and finishes the screen.
	 */
	public class JsBridge {
		public Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void close(String url) {
			ActivityNavigator.openMain(SystemWebViewActivity.this, SystemWebViewActivity.this.fromSplash);
			SystemWebViewActivity.this.finish();
		}
	}

	/**
	 * Completion leaves fullscreen; onError returns false, which makes the MediaPlayer then call
	 * onCompletion, so an error also leaves fullscreen.
	 */
	public class VideoPlaybackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

		@Override
		public void onCompletion(MediaPlayer player) {
			SystemWebViewActivity.this.onHideCustomView();
		}

		@Override
		public boolean onError(MediaPlayer player, int what, int extra) {
			return false;
		}
	}

	/**
	 * Black full-screen backdrop; onTouchEvent returns true so touches the custom view does not
	 * take stop here instead of reaching the views beneath.
	 */
	public static class FullscreenContainer extends FrameLayout {
		public FullscreenContainer(Context context) {
			super(context);
			setBackgroundColor(context.getResources().getColor(android.R.color.black));
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	}

}
