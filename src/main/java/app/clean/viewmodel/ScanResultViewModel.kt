/*
 * Loads the APK list from FileScanner.loadApkList on the io scheduler and publishes it into items
 * on the main thread. Each load replaces both the items and the selection, then pushes the new
 * total to countSubject. select and deselect push the selection list to selectSubject, which
 * replays the latest value to new subscribers.
 */
package app.clean.viewmodel

import android.annotation.SuppressLint
import app.apk.ApkData
import app.weather.util.FileScanner
import app.weather.util.Logger2
import arch.viewmodel.BaseViewModel
import com.ixdatia.android.arch.data.MutableObservableList
import com.zaltefen.weather.app.GlobalApplication
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Callable

/**
 * Lists APKs returned by LoadApkListCallable and tracks which of them the user has selected.
 */
class ScanResultViewModel : BaseViewModel() {
    val items = MutableObservableList<ApkData>()
    private val selectedItems = MutableObservableList<ApkData>()
    private val countSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    val countObservable: Observable<Int> = countSubject.hide()
    private val selectSubject: BehaviorSubject<ArrayList<ApkData>> = BehaviorSubject.create()
    val selectObservable: Observable<ArrayList<ApkData>> = selectSubject.hide()

    @SuppressLint("CheckResult")
    fun loadItems() {
        // Every load reuses the same callable instance. It has no fields, so no state carries over
        // from one load to the next.
        Single.fromCallable(LoadApkListCallable.instance)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<ArrayList<ApkData>> {
                override fun accept(t: ArrayList<ApkData>?) {
                    Logger2.debug("thread:${Thread.currentThread().name}")
                    // Both lists are cleared in the callback rather than before subscribing, so
                    // the old items stay visible until the new list arrives.
                    selectedItems.clear()
                    items.clear()
                    t?.let {
                        items.addAll(it)
                    }
                    // A null result leaves both lists empty and reports 0.
                    countSubject.onNext(t?.size ?: 0)
                }
            })
    }

    /**
     * A duplicate select emits nothing. The emitted value is selectedItems itself, not a copy.
     */
    fun select(selectedApk: ApkData) {
        if (!selectedItems.contains(selectedApk)) {
            selectedItems.add(selectedApk)
            selectSubject.onNext(selectedItems)
        }
    }

    fun deselect(deselectedApk: ApkData) {
        if (selectedItems.contains(deselectedApk)) {
            selectedItems.remove(deselectedApk)
            selectSubject.onNext(selectedItems)
        }
    }

    class LoadApkListCallable : Callable<ArrayList<ApkData>> {
        companion object {
            val instance = LoadApkListCallable()
        }

        /**
         * This runs on the io thread chosen in loadItems, and the log line records that thread.
         */
        override fun call(): ArrayList<ApkData> {
            Logger2.debug("thread:${Thread.currentThread().name}")
            return FileScanner.getInstance().loadApkList(GlobalApplication.getAppContext())
        }
    }
}
