package com.arch.list.adapter.delegate

import android.view.View
import com.ixdatia.android.arch.adapter.ReactiveViewHolder

/**
 * The holder of a ListItemDelegate row.
 */
abstract class ItemViewHolder<T>(itemView: View) : ReactiveViewHolder<T>(itemView)
