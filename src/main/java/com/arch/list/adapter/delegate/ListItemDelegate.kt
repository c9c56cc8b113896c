/*
 * Adapts an ObservableList to DataSource: size, items, lookups and change events all read the
 * wrapped list directly, and subclasses supply only the layout per position and the holder for it.
 */
package com.arch.list.adapter.delegate

import android.view.ViewGroup
import com.ixdatia.android.arch.adapter.DataSource
import com.ixdatia.android.arch.adapter.ReactiveViewHolder
import com.ixdatia.android.arch.data.ObservableList
import io.reactivex.Observable

/**
 * A DataSource over an ObservableList whose view type is the row's layout.
 */
abstract class ListItemDelegate<T>(private val list: ObservableList<T>) : DataSource<T> {
    override val size: Int
        get() = list.size

    override val items: List<T>
        get() = list

    override fun observe(): Observable<ObservableList.Change<T>> = list.observe()

    override fun getItem(position: Int): T = list[position]

    /**
     * The layout resource doubles as the view type, so createViewHolder receives the layout id to
     * inflate.
     */
    override fun getItemViewType(position: Int): Int = getItemLayout(position)

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ReactiveViewHolder<T> =
        onCreateItemViewHolder(parent, viewType)

    abstract fun getItemLayout(position: Int): Int

    abstract fun onCreateItemViewHolder(parent: ViewGroup, layoutRes: Int): ItemViewHolder<T>
}
