package com.zaltefen.weather.views.trend.abs;

import android.content.Context;
import android.view.View;

/**
 * The chart part of a trend item; its margins keep the labels drawn above and below the lines.
 */
public abstract class ChartItemView extends View {

    public ChartItemView(Context context) {
        super(context);
    }

    public abstract int getMarginTop();

    public abstract int getMarginBottom();
}
