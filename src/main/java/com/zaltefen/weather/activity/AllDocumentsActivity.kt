/*
 * Lists the documents loaded by AllDocumentsViewModel in a RecyclerView and lets the user delete a
 * selected set of them. initRecyclerView subscribes to the view model's count and selection
 * streams before it asks the model to load files. The count stream hides the progress bar and
 * shows the total. The selection stream relabels the delete button and rewires it. Deleting goes
 * through a confirmation dialog, removes each file on an io thread and then reloads the list. The
 * subscriptions are registered with addDisposable and ended in onDestroy.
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
import lib.common.util.toast.ToastHelper
import app.dialog.DialogHelper
import app.weather.util.FileUtils
import app.weather.util.Logger2
import app.clean.viewmodel.AllDocumentsViewModel
import com.ixdatia.android.arch.adapter.ReactiveAdapter
import com.zaltefen.basic.common.FileInfo
import com.zaltefen.weather.R
import com.zaltefen.weather.activity.delegate.AllDocumentsDelegate
import com.zaltefen.weather.app.BaseActivity
import com.zaltefen.weather.views.TDTextView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AllDocumentsActivity : BaseActivity() {

    /**
     * Both are assigned in initRecyclerView, and reading either before onCreate has run throws
     * because they are lateinit.
     */
    lateinit var mAdapter: ReactiveAdapter<FileInfo>
    lateinit var allDocumentsDelegate: AllDocumentsDelegate

    @SuppressLint("CheckResult")
    fun initRecyclerView() {
        // The progress bar shows and the list block hides until the first count arrives, and the
        // count subscription reverses both.
        val bufferProgressBar = findViewById<ProgressBar>(R.id.bufferProgressBar)
        bufferProgressBar.visibility = View.VISIBLE
        val ll_apk = findViewById<LinearLayout>(R.id.ll_apk)
        ll_apk.visibility = View.GONE
        val tvApkDel = findViewById<TDTextView>(R.id.tv_apk_del)
        tvApkDel.text = "删除"
        val allDocmentsViewModel by lazy {
            // ViewModelProviders.of(activity) returns the same instance for the same activity, so
            // every call in this screen shares one model.
            ViewModelProviders.of(activity).get(AllDocumentsViewModel::class.java)
        }
        // Each count emission writes the total, shows the list and paints the button in its pale
        // inactive colour.
        addDisposable(allDocmentsViewModel.countObservable.subscribe {
            Logger2.info("fan", "--->填充数据")
            val tvAppTotal = findViewById<TDTextView>(R.id.tvAppTotal)
            tvAppTotal.text = "总计${it}个文档"
            val bufferProgressBar = findViewById<ProgressBar>(R.id.bufferProgressBar)
            bufferProgressBar.visibility = View.GONE
            val ll_apk = findViewById<LinearLayout>(R.id.ll_apk)
            ll_apk.visibility = View.VISIBLE
            val tvApkDel = findViewById<TDTextView>(R.id.tv_apk_del)
            tvApkDel.setColors(Color.parseColor("#FFD0D0"), 0)
            // Only a zero count installs this toast listener; otherwise the button keeps whatever
            // listener the selection stream last set.
            if (it == 0) {
                tvApkDel.setOnClickListener {
                    ToastHelper.show("暂无安装包")
                }
            }
        })
        // A null or empty selection gives the pale button with no count; three selected files give
        // the strong red label 删除3个文件.
        addDisposable(allDocmentsViewModel.selectObservable.subscribe { list ->
            if (list == null || list.isEmpty()) {
                val tvApkDel = findViewById<TDTextView>(R.id.tv_apk_del)
                tvApkDel.text = "删除"
                tvApkDel.setColors(Color.parseColor("#FFD0D0"), 0)
            } else {
                val tvApkDel = findViewById<TDTextView>(R.id.tv_apk_del)
                tvApkDel.setColors(Color.parseColor("#FF5050"), 0)
                tvApkDel.text = "删除${list.size}个文件"
            }
            // The listener is replaced on every emission so that it captures the latest list.
            findViewById<TDTextView>(R.id.tv_apk_del).setOnClickListener {
                if (list == null || list.isEmpty()) {
                    ToastHelper.show("请先选中要删除的文件")
                } else {
                    showDeleteConfirm(list, allDocmentsViewModel)
                }
            }
        })
        // The delegate is built on the view model's fileList, so the adapter renders what the
        // model puts there.
        allDocumentsDelegate = AllDocumentsDelegate(allDocmentsViewModel.fileList)
        mAdapter = ReactiveAdapter(allDocumentsDelegate, activity)
        // The subscriptions already exist when loading starts, so emissions caused by the load
        // have listeners.
        allDocmentsViewModel.loadAllFiles()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // With no item animator, row updates redraw without change animations.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null


    }

    fun showDeleteConfirm(list: ArrayList<FileInfo>, documentsViewModel: AllDocumentsViewModel) {
        // The listener ignores which, so any click it receives runs deleteFiles with the same list
        // and view model.
        DialogHelper.showMessageDialog(
            this@AllDocumentsActivity,
            DialogInterface.OnClickListener { _, which ->
                deleteFiles(list, documentsViewModel)
            },
            null,
            "提示",
            "确定删除${list.size}个文件吗？",
            "删除",
            "取消",
            true,
            null
        )
    }

    fun deleteFiles(list: ArrayList<FileInfo>, viewModel: AllDocumentsViewModel) {
        // Files are deleted one at a time on an io thread. A failed delete is only logged, and the
        // loop goes on to the next path.
        Completable.fromAction {
            //循环删除
            for (selectFileInfo in list) {
                val isSuccess = FileUtils.deleteFile(selectFileInfo.absolutePath)
                Logger2.debug("删除文件:${selectFileInfo.absolutePath} ${isSuccess}")
            }
            // The reload is sent to the UI thread while this block itself runs on the io thread.
            runOnUiThread {
                //重新加载数据
                viewModel.loadAllFiles()
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // After completion, the label loses its count until the selection stream sets it
            // again.
            val tvApkDel = findViewById<TDTextView>(R.id.tv_apk_del)
            tvApkDel.text = "删除"
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alldocument)
        headBar.setTitle("所有文档")
        headBar.setBackgroundResource(R.color.color_ffffff)
        // This must come after setContentView, because it looks up its views by id.
        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives a recreated screen, so its subscriptions to this one end here.
        dispose()
    }
}
