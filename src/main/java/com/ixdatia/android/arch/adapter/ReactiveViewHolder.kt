package com.ixdatia.android.arch.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a ReactiveAdapter, bound to one item at a time.
 */
abstract class ReactiveViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var adapter: ReactiveAdapter<*>? = null

    fun attach(adapter: ReactiveAdapter<*>) {
        this.adapter = adapter
    }

    abstract fun bind(data: T)

    open fun unbind() {}
}
