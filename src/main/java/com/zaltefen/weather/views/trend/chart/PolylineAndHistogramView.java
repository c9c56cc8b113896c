/*
 * Draws one trend item's chart: an optional histogram bar and up to two line segments, each with a
 * dot and a label. setData stores the values and their ranges, and setLineColors and
 * setHistogramAlpha store the styling; each then redraws. onDraw paints the bar first, so the
 * lines go on top of it. Every value passes through y(), which maps a range into the band between
 * the two margins that getMarginTop and getMarginBottom expose to the item hosting this chart. The
 * lines use highest and lowest, while the bar uses its own histogram range.
 */
package com.zaltefen.weather.views.trend.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.zaltefen.weather.views.trend.abs.ChartItemView;

import app.weather.util.DisplayUtils;

/**
 * One item's share of up to two polylines and a histogram bar. Each line gets [value before,
 * value, value after]: it runs from the left edge through the centre to the right edge, so the
 * items of a list join into one line. The high line is labelled above its point, the low line
 * below.
 */
public class PolylineAndHistogramView extends ChartItemView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int marginTop, marginBottom;
    private Float[] highValues, lowValues;
    private String highText, lowText, histogramText;
    private float highest, lowest, histogramHighest, histogramLowest;
    private Float histogramValue;
    private int highColor, lowColor, histogramColor;
    private float histogramAlpha = 0.5f;

    public PolylineAndHistogramView(Context context) {
        super(context);
        // Room for the labels above the high line and below the low one; an item's texts may overlap
        // the lowest part of its chart.
        marginTop = DisplayUtils.dpToPx(context, 24);
        marginBottom = DisplayUtils.dpToPx(context, 36);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtils.dpToPx(context, 12));
    }

    public void setData(@Nullable @Size(3) Float[] highValues, @Nullable @Size(3) Float[] lowValues,
                        @Nullable String highText, @Nullable String lowText, float highest, float lowest,
                        @Nullable Float histogramValue, @Nullable String histogramText,
                        float histogramHighest, float histogramLowest) {
        this.highValues = highValues;
        this.lowValues = lowValues;
        this.highText = highText;
        this.lowText = lowText;
        this.highest = highest;
        this.lowest = lowest;
        this.histogramValue = histogramValue;
        this.histogramText = histogramText;
        this.histogramHighest = histogramHighest;
        this.histogramLowest = histogramLowest;
        invalidate();
    }

    public void setLineColors(int highColor, int lowColor, int histogramColor) {
        this.highColor = highColor;
        this.lowColor = lowColor;
        this.histogramColor = histogramColor;
        invalidate();
    }

    public void setHistogramAlpha(float alpha) {
        histogramAlpha = alpha;
        invalidate();
    }

    @Override
    public int getMarginTop() {
        return marginTop;
    }

    @Override
    public int getMarginBottom() {
        return marginBottom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float bottom = getMeasuredHeight() - marginBottom;
        if (histogramValue != null && histogramHighest > histogramLowest) {
            float top = y(histogramValue, histogramHighest, histogramLowest);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(histogramColor);
            // setColor resets alpha to the colour's own, so the bar's transparency has to be set
            // after it. The histogram text drawn next shares this colour and alpha.
            paint.setAlpha((int) (255 * histogramAlpha));
            // The bar is half of marginTop wide and centred. It runs from the value's y down to
            // the bottom of the chart band.
            canvas.drawRect(getMeasuredWidth() / 2f - marginTop / 4f, top, getMeasuredWidth() / 2f + marginTop / 4f, bottom, paint);
            if (histogramText != null) {
                canvas.drawText(histogramText, getMeasuredWidth() / 2f, top - 4, paint);
            }
        }
        drawLine(canvas, highValues, highText, highColor, true);
        drawLine(canvas, lowValues, lowText, lowColor, false);
    }

    private void drawLine(Canvas canvas, Float[] values, String text, int color, boolean textAbove) {
        // Without a middle value the line is skipped in this item. A missing neighbour drops only
        // the half toward it.
        if (values == null || values[1] == null) {
            return;
        }
        float cx = getMeasuredWidth() / 2f;
        float cy = y(values[1], highest, lowest);
        // This setColor also clears any histogram alpha left on the shared paint.
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        if (values[0] != null) {
            canvas.drawLine(0, y(values[0], highest, lowest), cx, cy, paint);
        }
        if (values[2] != null) {
            canvas.drawLine(cx, cy, getMeasuredWidth(), y(values[2], highest, lowest), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 6, paint);
        if (text != null) {
            paint.setColor(Color.WHITE);
            // Baselines sit 12 px above the dot, or 12 px plus the text size below it, so that the
            // label clears the dot either way.
            canvas.drawText(text, cx, textAbove ? cy - 12 : cy + 12 + paint.getTextSize(), paint);
        }
    }

    private float y(float value, float highest, float lowest) {
        float top = marginTop, bottom = getMeasuredHeight() - marginBottom;
        // A flat range puts every point in the middle of the band instead of dividing by zero.
        if (highest <= lowest) {
            return (top + bottom) / 2;
        }
        // Example: a height of 320 with margins of 48 and 72 gives a band from 48 to 248. With a
        // range of 10 to 30, a value of 25 lands at 248 - 0.75 * 200 = 98.
        return bottom - (value - lowest) / (highest - lowest) * (bottom - top);
    }
}
