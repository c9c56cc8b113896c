/*
 * Lists APK files found by ScanResultViewModel so the user can select and delete them.
 * initRecyclerView shows a progress bar until the view model's count stream emits, then shows the
 * list. Its selection stream drives the label, colour and click listener of the delete button.
 * Deletion goes through a confirmation dialog, then removes the files on an IO thread and calls
 * loadItems again so both streams emit fresh values.
 */
package com.zaltefen.weather.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.apk.ApkData
import app.clean.viewmodel.ScanResultViewModel
import app.dialog.DialogHelper
import lib.common.util.toast.ToastHelper
import app.weather.util.FileUtils
import app.weather.util.Logger2
import com.ixdatia.android.arch.adapter.ReactiveAdapter
import com.zaltefen.weather.R
import com.zaltefen.weather.activity.delegate.ApkClearDelegate
import com.zaltefen.weather.app.BaseActivity
import com.zaltefen.weather.views.TDTextView

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ApkClearActivity : BaseActivity() {
    lateinit var mAdapter: ReactiveAdapter<ApkData>
    lateinit var apkClearDelegate: ApkClearDelegate
    /**
     * Created on first access by ViewModelProviders for `activity`, so the delegate, the adapter
     * and the delete action all share one instance.
     */
    private val apkClearViewModel: ScanResultViewModel by lazy {
        ViewModelProviders.of(activity)[ScanResultViewModel::class.java]
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tt_apk_clear_main)
        headBar.setTitle("安装包清理")
        headBar.setBackgroundResource(R.color.color_ffffff)
        initRecyclerView()
    }

    @SuppressLint("CheckResult")
    fun initRecyclerView() {
        // Loading state: the progress bar is shown and the list is hidden until the first count
        // arrives.
        findViewById<ProgressBar>(R.id.bufferProgressBar).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_apk).visibility = View.GONE
        findViewById<TDTextView>(R.id.tv_apk_del).text = "删除"
        // On each count, the progress bar is swapped for the list and the button gets its pale
        // colour. A count of 0 sets the empty-list toast as the button's listener, until a later
        // selection emission replaces it.
        apkClearViewModel.countObservable.subscribe(Consumer<Int> { count ->
            findViewById<TDTextView>(R.id.tvAppTotal).text = "总计" + count + "个软件"
            findViewById<ProgressBar>(R.id.bufferProgressBar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_apk).visibility = View.VISIBLE
            findViewById<TDTextView>(R.id.tv_apk_del).setColors(Color.parseColor("#FFD0D0"), 0)
            if (count != null && count == 0) {
                findViewById<TDTextView>(R.id.tv_apk_del).setOnClickListener(EmptyToastClickListener)
            }
        })
        apkClearViewModel.selectObservable.subscribe(DeleteButtonUpdater())
        // The delegate and adapter are built from the view model's items before loadItems runs and
        // before the adapter is attached.
        apkClearDelegate = ApkClearDelegate(apkClearViewModel.items)
        mAdapter = ReactiveAdapter(apkClearDelegate, activity)
        apkClearViewModel.loadItems()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // With the item animator set to null, RecyclerView applies item changes without animation.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
    }

    /**
     * Empty or null selections reset the button to "删除" in the pale colour. Otherwise it turns red
     * and shows the count; three selected items give "删除3个安装包". Each emission installs a new
     * listener bound to that emission's list.
     */
    private inner class DeleteButtonUpdater : Consumer<ArrayList<ApkData>?> {
        override fun accept(list: ArrayList<ApkData>?) {
            if (list == null || list.isEmpty()) {
                findViewById<TDTextView>(R.id.tv_apk_del).text = "删除"
                findViewById<TDTextView>(R.id.tv_apk_del).setColors(Color.parseColor("#FFD0D0"), 0)
            } else {
                findViewById<TDTextView>(R.id.tv_apk_del).setColors(Color.parseColor("#FF5050"), 0)
                findViewById<TDTextView>(R.id.tv_apk_del).text = "删除" + list.size + "个安装包"
            }
            findViewById<TDTextView>(R.id.tv_apk_del).setOnClickListener(DeleteClickListener(list))
        }

        /**
         * Holds the selection list from the emission that created it. A null or empty list shows a
         * toast asking the user to select first; any other list opens the confirmation dialog.
         */
        private inner class DeleteClickListener(private val list: ArrayList<ApkData>?) : View.OnClickListener {
            override fun onClick(view: View?) {
                if (list == null || list.isEmpty()) {
                    ToastHelper.showToast("请先选中要删除的安装包")
                } else {
                    confirmDelete(list, apkClearViewModel)
                }
            }
        }
    }

    /**
     * One shared listener; it only shows the "no packages" toast.
     */
    private object EmptyToastClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ToastHelper.showToast("暂无安装包")
        }
    }

    /**
     * Runs on the IO scheduler from deleteFiles. Each path's delete result is only logged and
     * never checked, so the loop goes on to the next entry. The reload at the end refreshes the
     * count, the list and the selection.
     */
    private class DeleteFilesAction(private val list: ArrayList<ApkData>, private val viewModel: ScanResultViewModel) : Action {
        override fun run() {
            for (selected in list) {
                val result = FileUtils.deleteFile(selected.apkPath)
                Logger2.debug("删除文件:${selected.apkPath} $result")
            }
            viewModel.loadItems()
        }
    }

    fun confirmDelete(list: ArrayList<ApkData>, viewModel: ScanResultViewModel) {
        // Only the positive button triggers deletion, and the dialog text shows how many files are
        // affected. The negative button has no listener.
        DialogHelper.showMessageDialog(this@ApkClearActivity, DialogInterface.OnClickListener { dialog, which -> deleteFiles(list, viewModel) }, null,
                "提示", "确定删除" + list.size + "个文件吗？", "删除", "取消", true, null)
    }

    /**
     * Deletion runs off the main thread, and the completion callback runs on the main thread,
     * where it resets the button label.
     */
    fun deleteFiles(list: ArrayList<ApkData>, viewModel: ScanResultViewModel) {
        Completable.fromAction(DeleteFilesAction(list, viewModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Action {
                    override fun run() {
                        findViewById<TDTextView>(R.id.tv_apk_del).text = "删除"
                    }

                })
    }

}
