/*
 * Provides a draggable module base whose view-holder setup and RecyclerView attachment methods
 * have empty bodies.
 */
package com.chad.library.adapter.base.module

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseDraggableModule {
    fun initView(holder: BaseViewHolder) {}

    fun attachToRecyclerView(recyclerView: RecyclerView) {}
}
