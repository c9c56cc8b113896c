package app.clean.viewmodel

import android.annotation.SuppressLint
import app.apk.ApkData
import app.common.log.Logger
import app.weather.util.Logger2
import arch.viewmodel.BaseViewModel
import com.ixdatia.android.arch.data.MutableObservableList
import com.zaltefen.weather.app.GlobalApplication
import g.a.a0.g_2
import g.a.k_2
import g.a.t
import java.util.concurrent.Callable

/**
 * Lists APKs returned by LoadSelectCallable and tracks which of them the user has selected.
 */
class ScanResultViewModel : BaseViewModel() {
    val items = MutableObservableList<ApkData>()
    private val selectedItems = MutableObservableList<ApkData>()
    private val countSubject: g.a.g0.a<Int> = g.a.g0.a.c()
    val countObservable: k_2<Int> = countSubject.hide()
    private val selectSubject: g.a.g0.a<ArrayList<ApkData>> = g.a.g0.a.c()
    val selectObservable: k_2<ArrayList<ApkData>> = selectSubject.hide()

    @SuppressLint("CheckResult")
    fun loadItems() {
        t.a(LoadSelectCallable.instance)
            .b(g.a.f0.a.b())
            .a(g.a.w.c.a.a()).a(object : g_2<ArrayList<ApkData>> {
                override fun accept(t: ArrayList<ApkData>?) {
                    Logger2.debug("thread:${Thread.currentThread().name}")
                    // Both lists are cleared only when new results arrive, so the old items remain
                    // until then.
                    selectedItems.clear()
                    items.clear()
                    t?.let {
                        items.addAll(it)
                    }
                    // A null result leaves the list empty and reports 0.
                    countSubject.onNext(t?.size ?: 0)
                }
            })
    }

    fun select(selectedApk: ApkData) {
        if (!selectedItems.contains(selectedApk)) {
            selectedItems.add(selectedApk)
            // Sends the live list, not a copy.
            selectSubject.onNext(selectedItems)
        }
    }

    fun deselect(deselectedFile: ApkData) {
        if (selectedItems.contains(deselectedFile)) {
            selectedItems.remove(deselectedFile)
            selectSubject.onNext(selectedItems)
        }
    }

    class LoadSelectCallable : Callable<ArrayList<ApkData>> {
        companion object {
            /**
             * One shared instance; call() keeps no state, so every load reuses it.
             */
            val instance = LoadSelectCallable()
        }

        override fun call(): ArrayList<app.apk.ApkData> {
            Logger2.debug("thread:${Thread.currentThread().name}")
            return Logger.loadApkList(GlobalApplication.getAppContext())
        }
    }
}
