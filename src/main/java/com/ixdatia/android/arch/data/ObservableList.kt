package com.ixdatia.android.arch.data

import io.reactivex.Observable

/**
 * A list that reports each change to it: the change's type, the index it starts at and the items
 * it touched.
 */
interface ObservableList<T> : List<T> {

    enum class ChangeType { ADD, REMOVE, CLEAR, UPDATE, RESET }

    class Change<T>(val type: ChangeType, val index: Int, val items: List<T>)

    fun observe(): Observable<Change<T>>
}
