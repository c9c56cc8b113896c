package app.clean.viewmodel

import android.annotation.SuppressLint
import app.weather.util.FileScanner
import app.weather.util.FileUtils
import app.weather.util.Logger2
import arch.viewmodel.BaseViewModel
import com.ixdatia.android.arch.data.MutableObservableList
import com.zaltefen.basic.common.FileInfo
import com.zaltefen.weather.app.GlobalApplication
import g.a.a0.g_2
import g.a.k_2
import g.a.t

/**
 * Lists scanned files of six document types and tracks which of them the user has selected.
 */
class AllDocumentsViewModel : BaseViewModel() {
    private val tag = "AllDocmentsViewModel"
    val fileList = MutableObservableList<FileInfo>()
    private val selectedFiles = MutableObservableList<FileInfo>()
    private val countSubject: g.a.g0.a<Int> = g.a.g0.a.c()
    val countObservable: k_2<Int> = countSubject.hide()
    private val selectSubject: g.a.g0.a<ArrayList<FileInfo>> = g.a.g0.a.c()
    val selectObservable: k_2<ArrayList<FileInfo>> = selectSubject.hide()

    @SuppressLint("CheckResult")
    fun loadAllFiles() {
        // Cleared before the reload so the selection never refers to files from an earlier scan.
        selectedFiles.clear()
        fileList.clear()
        // Each loadXxxFiles() calls scanFiles as soon as it runs, on the thread calling
        // loadAllFiles, not inside the chain below.
        t.a(
            loadPdfFiles(), loadDocFiles()
            , loadXlsFiles(), loadPptFiles()
            , loadTxtFiles(), loadZipFiles()
        ).b(g.a.f0.a.b()).a(g.a.w.c.a.a()).a(object : g_2<List<FileInfo>> {
            override fun accept(t: List<FileInfo>?) {
                Logger2.logChunks(tag, "thread:${Thread.currentThread().name}")
                t?.forEach {
                    // Entries whose path no longer exists on disk are dropped.
                    if (FileUtils.fileExists(it.absolutePath))
                        fileList.add(it)
                }
                // Emits the list's total size after this batch, not the batch size; a null batch
                // still re-emits the current total.
                countSubject.onNext(fileList.size)
            }
        })
    }

    fun loadDocFiles(): t<List<FileInfo>> {
        return t.a(FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.DOC))
    }

    fun loadPdfFiles(): t<List<FileInfo>> {
        return t.a(FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.PDF))
    }

    fun loadPptFiles(): t<List<FileInfo>> {
        return t.a(FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.PPT))
    }

    fun loadTxtFiles(): t<List<FileInfo>> {
        return t.a(FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.TXT))
    }

    fun loadXlsFiles(): t<List<FileInfo>> {
        return t.a(FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.XLS))
    }

    fun loadZipFiles(): t<List<FileInfo>> {
        return t.a(FileScanner.getInstance().scanFiles(GlobalApplication.getAppContext(), FileInfo.FileType.ZIP))
    }

    fun select(selectedFile: FileInfo) {
        // Duplicates are ignored, so selecting the same file again sends no update.
        if (!selectedFiles.contains(selectedFile)) {
            selectedFiles.add(selectedFile)
            // The live list itself is sent, not a copy, so a receiver sees later changes to it.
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
