package com.ixdatia.android.arch.adapter

import android.view.ViewGroup
import com.ixdatia.android.arch.data.ObservableList
import io.reactivex.Observable

/**
 * The rows of a ReactiveAdapter: their data, their changes and the holders that show them.
 */
interface DataSource<T> {
    val size: Int
    val items: List<T>

    fun observe(): Observable<ObservableList.Change<T>>

    fun getItem(position: Int): T

    fun getItemViewType(position: Int): Int

    fun createViewHolder(parent: ViewGroup, viewType: Int): ReactiveViewHolder<T>
}
