/*
 * Gathers files from two directories under rootPath into fileList and tracks a user selection of
 * them. loadFiles clears both lists and scans the temp directory, then the cache directory, on the
 * io scheduler. Each batch is appended on the main thread after paths that no longer exist are
 * dropped. The running size then goes to countSubject, and select and deselect push the selection
 * list to selectSubject.
 */
package app.clean.viewmodel

import android.annotation.SuppressLint
import android.os.Environment
import app.clean.config.PathConfig
import app.weather.util.FileScanner
import app.weather.util.FileUtils
import app.weather.util.Logger2
import arch.viewmodel.BaseViewModel
import com.ixdatia.android.arch.data.MutableObservableList
import com.zaltefen.basic.common.FileInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class WxCleanViewModel : BaseViewModel() {
    private val tag = "WxCleanViewModel"
    val fileList = MutableObservableList<FileInfo>()
    private val selectedFiles = MutableObservableList<FileInfo>()
    private val countSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    val countObservable: Observable<Int> = countSubject.hide()
    private val selectSubject: BehaviorSubject<ArrayList<FileInfo>> = BehaviorSubject.create()
    val selectObservable: Observable<ArrayList<FileInfo>> = selectSubject.hide()
    /**
     * This is read when loadTempFiles or loadCacheFiles is called, not when the scan runs.
     * Changing it after loadFiles has been called does not affect that load.
     */
    var rootPath = Environment.getExternalStorageDirectory().absolutePath

    @SuppressLint("CheckResult")
    fun loadFiles() {
        selectedFiles.clear()
        fileList.clear()
        // The temp scan finishes before the cache scan starts, giving two count emissions per
        // load: for example 4, then 9 if the cache adds five existing files.
        Single.concatArray(
            loadTempFiles(),
            loadCacheFiles()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<List<FileInfo>> {
            override fun accept(t: List<FileInfo>?) {
                Logger2.debug(tag, "thread:${Thread.currentThread().name}")
                t?.forEach {
                    if (FileUtils.fileExists(it.absolutePath))
                        fileList.add(it)
                }
                countSubject.onNext(fileList.size)
            }
        })
    }

    fun loadCacheFiles(): Single<List<FileInfo>> {
        val scanner = FileScanner.getInstance()
        // rootPath and PathConfig.paths[1] are joined by plain string concatenation, with no
        // separator added.
        val path = rootPath + PathConfig.paths[1]
        val list = MutableObservableList<FileInfo>()
        // The directory is scanned into a fresh list when the chain subscribes, not when this
        // method runs.
        return Single.fromCallable { scanner.scanDirectory(path, list); list }
    }

    fun loadTempFiles(): Single<List<FileInfo>> {
        val scanner = FileScanner.getInstance()
        val path = rootPath + PathConfig.paths[0]
        val list = MutableObservableList<FileInfo>()
        return Single.fromCallable { scanner.scanDirectory(path, list); list }
    }


    /**
     * Selecting a file twice emits nothing. The live selectedFiles list is emitted, not a copy.
     */
    fun select(selectedFile: FileInfo) {
        if (!selectedFiles.contains(selectedFile)) {
            selectedFiles.add(selectedFile)
            selectSubject.onNext(selectedFiles)
        }
    }

    fun deselect(deselectedFile: FileInfo) {
        if (selectedFiles.contains(deselectedFile)) {
            selectedFiles.remove(deselectedFile)
            selectSubject.onNext(selectedFiles)
        }
    }
}
