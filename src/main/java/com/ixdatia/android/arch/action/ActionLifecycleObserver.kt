/*
 * Disposes the held action de-duper when the observed lifecycle reaches ON_DESTROY, so action must
 * be assigned before then.
 */
package com.ixdatia.android.arch.action

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ActionLifecycleObserver : LifecycleObserver {

    lateinit var action: RxActionDeDuper

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        action.dispose()
    }

}
