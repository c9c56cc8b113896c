/*
 * Collects document files of six types from FileScanner into fileList and keeps a separate
 * selection of those files. loadAllFiles clears both lists and runs the six per-type scans one
 * after another on the io scheduler. It appends each batch on the main thread, skipping paths that
 * no longer exist. countSubject and selectSubject are BehaviorSubjects, so a view that subscribes
 * late still gets the latest count and selection.
 */
package app.clean.viewmodel

import android.annotation.SuppressLint
import app.weather.util.FileScanner
import app.weather.util.FileUtils
import app.weather.util.Logger2
import arch.viewmodel.BaseViewModel
import com.ixdatia.android.arch.data.MutableObservableList
import com.zaltefen.basic.common.FileInfo
import com.zaltefen.weather.app.GlobalApplication
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class AllDocumentsViewModel : BaseViewModel() {
    private val tag = "AllDocmentsViewModel"
    val fileList = MutableObservableList<FileInfo>()
    private val selectedFiles = MutableObservableList<FileInfo>()
    /**
     * Emits the running total after each type's batch, so one load emits six counts: for example 3
     * after PDF, then 5 if DOC added two files.
     */
    private val countSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    val countObservable: Observable<Int> = countSubject.hide()
    private val selectSubject: BehaviorSubject<ArrayList<FileInfo>> = BehaviorSubject.create()
    val selectObservable: Observable<ArrayList<FileInfo>> = selectSubject.hide()

    @SuppressLint("CheckResult")
    fun loadAllFiles() {
        selectedFiles.clear()
        fileList.clear()
        // Each loadXxxFiles() defers its scanFiles call until the chain below subscribes, on io.
        Single.concatArray(
            loadPdfFiles(), loadDocFiles()
            , loadXlsFiles(), loadPptFiles()
            , loadTxtFiles(), loadZipFiles()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<List<FileInfo>> {
            // Runs once per file type in the concatArray order, PDF first and ZIP last, because
            // concatArray starts the next scan only after the previous one has emitted.
            override fun accept(t: List<FileInfo>?) {
                Logger2.debug(tag, "thread:${Thread.currentThread().name}")
                t?.forEach {
                    // An entry whose file is already gone is dropped, so fileList and the count
                    // cover only files still present.
                    if (FileUtils.fileExists(it.absolutePath))
                        fileList.add(it)
                }
                countSubject.onNext(fileList.size)
            }
        })
    }

    /**
     * fromCallable runs scanFiles on the subscribing thread, which is the io scheduler when called
     * from loadAllFiles; the other loaders work the same way.
     */
    fun loadDocFiles(): Single<List<FileInfo>> {
        return Single.fromCallable { FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.DOC) }
    }

    fun loadPdfFiles(): Single<List<FileInfo>> {
        return Single.fromCallable { FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.PDF) }
    }

    fun loadPptFiles(): Single<List<FileInfo>> {
        return Single.fromCallable { FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.PPT) }
    }

    fun loadTxtFiles(): Single<List<FileInfo>> {
        return Single.fromCallable { FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.TXT) }
    }

    fun loadXlsFiles(): Single<List<FileInfo>> {
        return Single.fromCallable { FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.XLS) }
    }

    fun loadZipFiles(): Single<List<FileInfo>> {
        return Single.fromCallable { FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.ZIP) }
    }

    /**
     * Selecting a file twice emits nothing. Otherwise selectedFiles itself is emitted, not a copy,
     * so subscribers see its later changes.
     */
    fun select(selectedFile: FileInfo) {
        if (!selectedFiles.contains(selectedFile)) {
            selectedFiles.add(selectedFile)
            selectSubject.onNext(selectedFiles)
        }
    }

    /**
     * Only a file that is currently selected is removed, and only then is an emission made.
     */
    fun deselect(deselectedFile: FileInfo) {
        if (selectedFiles.contains(deselectedFile)) {
            selectedFiles.remove(deselectedFile)
            selectSubject.onNext(selectedFiles)
        }
    }
}
