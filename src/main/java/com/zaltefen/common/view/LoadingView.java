/*
 * Loading-state view that inflates the shared loading layout into itself, so it can be placed
 * directly in an XML layout.
 */
package com.zaltefen.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltefen.common.R;

public class LoadingView extends LinearLayout {

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_layout_loading, this, true);
    }
}
