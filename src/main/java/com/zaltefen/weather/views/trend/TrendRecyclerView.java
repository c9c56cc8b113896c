/*
 * Draws horizontal key lines behind trend items. setData supplies the line values and their value
 * range, and the items report the vertical chart area through setChartBounds. onDraw maps each
 * value into that area.
 */
package com.zaltefen.weather.views.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.weather.main.views.trend.base.AdapterCallback;

/**
 * Horizontal list of trend items. Behind them it draws key lines: horizontal lines at the given
 * values, placed in the chart area the items report.
 */
public class TrendRecyclerView extends RecyclerView implements AdapterCallback {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean keyLineVisible;
    @Nullable
    private List<Float> keyLines;
    private float highest, lowest;
    private int chartTop, chartBottom;

    public TrendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own onDraw unless this flag is cleared.
        setWillNotDraw(false);
        paint.setStrokeWidth(2);
    }

    public void setKeyLineVisibility(boolean visible) {
        keyLineVisible = visible;
        invalidate();
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setData(@Nullable List<Float> keyLines, float highest, float lowest) {
        this.keyLines = keyLines;
        this.highest = highest;
        this.lowest = lowest;
        invalidate();
    }

    @Override
    public void setChartBounds(int top, int bottom) {
        // Items call this on each measure pass, so redrawing only on a real change avoids needless
        // repaints.
        if (top != chartTop || bottom != chartBottom) {
            chartTop = top;
            chartBottom = bottom;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When highest <= lowest the mapping would divide by zero or invert, so nothing is drawn.
        if (!keyLineVisible || keyLines == null || highest <= lowest) {
            return;
        }
        for (Float value : keyLines) {
            // Maps each value to y linearly: with lowest 10, highest 30 and a chart from 100 to
            // 300, a value of 20 lands at 200.
            float y = chartBottom - (value - lowest) / (highest - lowest) * (chartBottom - chartTop);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
