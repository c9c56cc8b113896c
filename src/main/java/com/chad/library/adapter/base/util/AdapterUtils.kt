@file:JvmName("AdapterUtils")

package com.chad.library.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Using this as root applies the layout's own layout params; the caller must still add the view.
 */
fun ViewGroup.getItemView(@LayoutRes layoutRes: Int): View {
    //From the parent's LayoutInflater
    val inflater = LayoutInflater.from(context)
    //Inflate without attaching to this parent
    return inflater.inflate(layoutRes, this, false)
}
