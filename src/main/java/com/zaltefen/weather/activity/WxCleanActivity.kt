/*
 * A cleanup screen that lists files from WxCleanViewModel in a four-column grid and deletes the
 * ones the user selects. Loading starts only once storage permission is granted, either right away
 * or through the permission-result callback. A denial offers the app settings or closes the
 * screen. Two view-model streams drive the UI: the count stream shows the total and the content
 * area, and the selection stream updates the delete button's label, colour and click action.
 * Deletion runs on the IO scheduler, then reloads through the view model so both streams emit
 * again.
 */
package com.zaltefen.weather.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.ixdatia.android.arch.adapter.ReactiveAdapter
import com.zaltefen.basic.common.FileInfo
import com.zaltefen.weather.R
import com.zaltefen.weather.activity.delegate.WxCleanDelegate
import com.zaltefen.weather.app.BaseActivity

import kotlinx.android.synthetic.main.activity_wx_clean.*

import app.clean.viewmodel.WxCleanViewModel
import app.dialog.DialogHelper
import app.weather.util.FileUtils
import app.weather.util.Logger2

import lib.common.util.toast.ToastHelper

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class WxCleanActivity : BaseActivity() {
    /**
     * Lazy, so the view model is fetched from the activity's ViewModelProvider on first use. It is
     * scoped to this activity.
     */
    val wxCleanViewModel: WxCleanViewModel by lazy {
        ViewModelProviders.of(this).get(WxCleanViewModel::class.java)
    }
    lateinit var wxCleanDelegate: WxCleanDelegate
    lateinit var mAdapter: ReactiveAdapter<FileInfo>

    /**
     * The same code must come back in onRequestPermissionsResult, which ignores any other request
     * code.
     */
    private val permissionRequestCode = 17


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_clean)
        headBar.setTitle("微信专清")
        headBar.setBackgroundResource(R.color.color_bar)
        // The subscriptions are set up before permission is checked, so they already exist when
        // loadFiles can start.
        initList()
        checkStoragePermission()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // Only one permission is requested, so only the first result is read. An empty array,
            // as from a cancelled request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                wxCleanViewModel.loadFiles()
            } else {
                showPermissionDenied()
            }
        }
    }

    /**
     * If the permission is already granted, files load at once. Otherwise the answer arrives later
     * in onRequestPermissionsResult.
     */
    fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            ==
            PackageManager.PERMISSION_GRANTED
        ) {
            wxCleanViewModel.loadFiles()
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionRequestCode
            )
        }
    }

    @SuppressLint("CheckResult")
    fun initList() {
        // The progress bar shows and the content stays hidden until the count stream delivers its
        // first value.
        bufferProgressBar.visibility = View.VISIBLE
        ll_apk.visibility = View.GONE
        tv_apk_del.text = "删除"
        addDisposable(wxCleanViewModel.countObservable.subscribe({ count: Int? ->
            Logger2.info("fan", "--->填充数据")
            tvAppTotal.text = "总计${count}个文档"
            bufferProgressBar.visibility = View.GONE
            ll_apk.visibility = View.VISIBLE
            tv_apk_del.setColors(Color.parseColor("#FFD0D0"), 0)
            // With zero files the button only shows a toast. The selection stream also replaces
            // this listener, so the stream that emits last decides it.
            if (count != null && count==0 ) {
                tv_apk_del.setOnClickListener(EmptyApkClickListener)
            }
        }))
        // Each emission relabels the button with the selection size, for example three files gives
        // a label ending in "3个文件". An empty or null selection turns it back to the pale colour.
        addDisposable(wxCleanViewModel.selectObservable.subscribe { files ->

            //更新角标
            if (files == null || files.isEmpty()) {
                tv_apk_del.text = "删除"
                tv_apk_del.setColors(Color.parseColor("#FFD0D0"), 0)
            } else {
                tv_apk_del.setColors(Color.parseColor("#FF5050"), 0)
                tv_apk_del.text = "删除${files.size}个文件"
            }
            // A new listener is attached on every emission, and it holds that emission's list, so
            // a click acts on the latest selection.
            tv_apk_del.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (files == null || files.isEmpty()) {
                        ToastHelper.show("请先选中要删除的文件")
                    } else {
                        showDeleteConfirm(files, wxCleanViewModel)
                    }
                }
            })

        })

        wxCleanDelegate = WxCleanDelegate(wxCleanViewModel.fileList)
        mAdapter = ReactiveAdapter(wxCleanDelegate, activity)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        // Turning off the item animator also removes change animations when selection updates
        // rebind grid cells.
        recyclerView.itemAnimator = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives a recreated screen, so its subscriptions to this one end here.
        dispose()
    }

    /**
     * The screen can't work without storage, so the choices are to go to the app settings or close
     * the activity.
     */
    fun showPermissionDenied() {
        DialogHelper.showGeneralDialog(
            this,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                startAppSettings()
            },
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                finish()
            },
            "提示",
            "需要赋予访问存储的权限，请到“设置”>“应用”>“权限”中配置权限。",
            "确定",
            "取消"
        )
    }


    fun showDeleteConfirm(files: ArrayList<FileInfo>, viewModel: WxCleanViewModel) {
        DialogHelper.showMessageDialog(
            this,
            DialogInterface.OnClickListener { dialog, which ->
                deleteFiles(files, viewModel)
            },
            null, "提示", "确定删除${files?.size}个文件吗？", "删除", "取消", true, null
        )
    }

    /**
     * Files are deleted on the IO scheduler. Back on the main thread the label resets and
     * loadFiles runs again, which refreshes the list, the count and the selection.
     */
    fun deleteFiles(list: ArrayList<FileInfo>, viewModel: WxCleanViewModel) {
        Completable.fromAction(DeleteFilesTask(list))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tv_apk_del.text = "删除"
                viewModel.loadFiles()
            }

    }


    /**
     * Deletes the files one by one using each absolute path.
     */
    private class DeleteFilesTask(private val files: ArrayList<FileInfo>) : Action {
        override fun run() {
            for (file in files) {
                // The result is only logged, so a file that isn't deleted doesn't stop the loop.
                val delete = FileUtils.deleteFile(file.absolutePath)
                Logger2.debug("删除文件:${file.absolutePath} $delete")
            }
        }
    }

    /**
     * This is the listener set when the count is zero, so tapping delete only shows a toast.
     */
    private object EmptyApkClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ToastHelper.show("暂无安装包")
        }
    }

}
