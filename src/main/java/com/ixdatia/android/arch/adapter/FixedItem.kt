package com.ixdatia.android.arch.adapter

import android.view.ViewGroup

/**
 * A header or footer row of a ReactiveAdapter, with its own view type and holder.
 */
abstract class FixedItem<T>(val viewType: Int, val data: T) {
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): ReactiveViewHolder<*>
}
