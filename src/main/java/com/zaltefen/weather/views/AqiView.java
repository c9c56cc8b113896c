/*
 * Draws an air-quality gauge. setAqi copies the index and description from a weather record,
 * turning nulls into 0 and an empty string, and requests a redraw. onDraw reads only those two
 * fields and paints, with one shared Paint, a faint track, then the coloured value arc, then the
 * text.
 */
package com.zaltefen.weather.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltefen.datasdk.model.TDWeather;

import app.weather.util.DisplayUtils;

/**
 * AQI gauge: a 270° ring filled in proportion to the index (0-500), coloured by its level, with
 * the value and the description inside.
 */
public class AqiView extends View {
    private static final int[] LIMITS = {50, 100, 150, 200, 300};
    /**
     * There is one colour more than there are LIMITS, because an index above 300 falls past every
     * limit into a sixth level.
     */
    private static final int[] COLORS = {0xff00e400, 0xffffd700, 0xffff7e00, 0xffff0000, 0xff99004c, 0xff7e0023};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int aqi;
    private String description = "";

    public AqiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAqi(TDWeather weather) {
        aqi = weather.getAqi() == null ? 0 : weather.getAqi();
        description = weather.getAqi_des() == null ? "" : weather.getAqi_des();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float stroke = DisplayUtils.dpToPx(getContext(), 6);
        // Subtracting the stroke keeps the outer half of the stroke inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55ffffff);
        canvas.drawArc(oval, 135, 270, false, paint);
        int level = 0;
        // Counts the limits the index exceeds: 120 passes 50 and 100 but not 150, so it is drawn
        // in COLORS[2].
        while (level < LIMITS.length && aqi > LIMITS[level]) {
            level++;
        }
        paint.setColor(COLORS[level]);
        // The sweep is proportional to the index capped at 500: 250 sweeps 135°, and 500 or more
        // fills the whole track.
        canvas.drawArc(oval, 135, 270 * Math.min(aqi, 500) / 500f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 4);
        canvas.drawText(String.valueOf(aqi), getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextSize(size / 8);
        canvas.drawText(description, getWidth() / 2f, getHeight() / 2f + size / 4, paint);
    }
}
