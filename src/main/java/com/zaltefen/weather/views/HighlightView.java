package com.zaltefen.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that marks a highlighted spot.
 */
public class HighlightView extends View {

    public HighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
