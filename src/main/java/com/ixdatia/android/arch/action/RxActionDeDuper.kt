package com.ixdatia.android.arch.action

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the actions in flight; disposing cancels them all.
 */
class RxActionDeDuper {
    private val running = CompositeDisposable()

    fun dispose() {
        running.clear()
    }
}
