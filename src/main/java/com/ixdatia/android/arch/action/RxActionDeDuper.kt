package com.ixdatia.android.arch.action

/**
 * The actions in flight of a screen; the app starts none through it, so disposing has nothing to
 * cancel.
 */
class RxActionDeDuper {
    fun dispose() {}
}
