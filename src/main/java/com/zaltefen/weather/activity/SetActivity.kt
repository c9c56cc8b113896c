/*
 * A settings screen that shows the app version and opens the user agreement, privacy policy and
 * feedback pages. It also asks for a confirmed logout and checks for a newer release. The update
 * check runs through RxHelper, passes the ReleaseInfo result to showUpdatePrompt, and that
 * prompt's button calls downloadUpdate. The only state shared across calls is downloadTask, which
 * holds the APK download currently running. Progress and the end of that download reach the open
 * dialog through DownloadCallback, which either installs the APK or reports the failure.
 */
package com.zaltefen.weather.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import com.zaltefen.datasdk.model.ReleaseInfo
import com.zaltefen.datasdk.rxutils.CallbackListener
import com.zaltefen.datasdk.rxutils.RxCallback
import com.zaltefen.datasdk.rxutils.RxHelper
import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity
import com.zaltefen.weather.app.GlobalApplication

import kotlinx.android.synthetic.main.activity_setting.*

import lib.common.util.toast.ToastHelper
import app.dialog.ProgressUpdateDialog
import app.dialog.DialogHelper
import app.update.TaskRunner
import app.weather.common.DebounceClickListener
import app.weather.util.ActivityNavigator
import app.weather.util.ApkDownloadTask
import app.common.util.AccountStore
import app.common.util.ProfilePrefs
import app.core.sdk.config.AppConfig

class SetActivity : BaseActivity() {
    /**
     * Holds the download that is running now, so that a new download request can cancel it before
     * starting another. It stays null until the first download.
     */
    var downloadTask: ApkDownloadTask? = null

    /**
     * Runs on the check's success callback, so it first makes sure the activity still exists and
     * is not finishing before it builds a dialog.
     */
    fun showUpdatePrompt(releaseInfo: ReleaseInfo?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        if (releaseInfo == null) {
            return
        }
        // An isnew value of "0" means no update is available, so the user only gets a toast and no
        // dialog opens.
        if ("0" == releaseInfo.isnew) {
            ToastHelper.show("当前版本是最新版本,不需要升级")
            return
        }
        val updateDialog = ProgressUpdateDialog.create(activity)
        // The dialog's button starts the download for this same releaseInfo, and downloadUpdate is
        // handed the dialog so it can show progress.
        updateDialog.configure(View.OnClickListener { downloadUpdate(releaseInfo, updateDialog) }, releaseInfo)
        updateDialog.show()
        updateDialog.setDownloading(true)
    }

    fun initView() {
        tvVersion.text =
            "v" + AppConfig.versionName
        // On a debounced click this asks for confirmation first. Only the positive button clears
        // the stored account and closes the screen.
        btnExit.setOnClickListener(object : DebounceClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                DialogHelper.showGeneralDialog(
                    activity,
                    DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        AccountStore.clearAccount()
                        finish()
                    },
                    NoOpClickListener, "", "确认退出？", "确认", "取消"
                )
            }
        })
        //用户服务
        ll_user_service.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.openSystemWebView(
                    this@SetActivity.activity,
                    "",
                    ProfilePrefs.getUserAgreementUrl(GlobalApplication.getAppContext()),
                    ""
                )
            }
        })
        //隐私政策
        ll_policy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.openWebView(
                    activity,
                    "",
                    ProfilePrefs.getPrivacyPolicyUrl(GlobalApplication.getAppContext())
                )
            }
        })
        //意见反馈
        ll_feed_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.openFeedback(activity)
            }
        })
        rl_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkUpdate()
            }
        })
    }

    /**
     * This doesn't call super, so Back always goes to the main screen through ActivityNavigator
     * instead of just popping this activity.
     */
    override fun onBackPressed() {
        ActivityNavigator.openMain(activity, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties used there
        // look up views in this content view.
        setContentView(R.layout.activity_setting)
        headBar.setTitle("设置")
        headBar.setBackgroundResource(R.color.color_bar)
        initView()
    }

    /**
     * The request is enqueued with this activity as the owner. On success the result goes to
     * showUpdatePrompt, and on failure the message is shown as a toast.
     */
    fun checkUpdate() {
        RxHelper.getInstance().apply {
            enqueue(
                this@SetActivity,
                RxHelper.apiService().getReleaseInfo("1"),
                object : RxCallback<ReleaseInfo?>() {
                    override fun onSuccess(releaseInfo: ReleaseInfo?, body: CallbackListener.EntityBody) {
                        showUpdatePrompt(releaseInfo)
                    }

                    override fun onFailure(msg: String?, code: Int) {
                        ToastHelper.show("onFailure $msg")
                    }

                    override fun onPreExecute() {
                        super.onPreExecute()
                    }
                }
            )
        }
    }

    fun downloadUpdate(releaseInfo: ReleaseInfo?, updateDialog: ProgressUpdateDialog) {
        // Any earlier download is cancelled, with interruption, before the field is replaced, so
        // only one task is still tracked.
        downloadTask?.cancel(true)
        downloadTask = ApkDownloadTask(
            activity,
            DownloadCallback(updateDialog)
        )
        // The task gets the release URL, which is null when releaseInfo is null, and the app name
        // taken from resources.
        TaskRunner.executeTask(
            downloadTask,
            releaseInfo?.url,
            activity.getString(R.string.app_name)
        )
    }

    /**
     * Connects ApkDownloadTask events to one update dialog. Progress updates the bar, and either
     * completion or failure closes the dialog.
     */
    internal class DownloadCallback(private val dialog: ProgressUpdateDialog) : ApkDownloadTask.DownloadListener2 {
        override fun onProgress(progress: Int, stage: String, message: String) {
            dialog.setProgress(progress)
        }

        override fun onComplete(path: String) {
            // The path is joined to AppConfig.downloadDir by plain string concatenation, so it has
            // to be relative to that directory.
            ActivityNavigator.installApk(AppConfig.downloadDir + path)
            dialog.dismiss()
        }

        override fun onFailed() {
            dialog.dismiss()
            ToastHelper.show("下载失败")
        }
    }

    /**
     * This is the logout dialog's negative action, and its own handler does nothing.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }


}
