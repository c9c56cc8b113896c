/*
 * Lays out and draws one day column: text rows and the day icon on top, a chart child in the
 * middle, and the night icon, wind and PM2.5 below. onMeasure computes each row's position into
 * the public y fields and gives the chart the space that is left. It also tells the parent
 * AdapterCallback where the chart's usable band lies. onLayout places the chart, and onDraw paints
 * everything else from those fields. The setters store a value and redraw, and icons also receive
 * their bounds. Clicks reach the stored listener through onTouchEvent.
 */
package com.zaltefen.weather.views.trend.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.trend.abs.ChartItemView;

import app.weather.main.views.trend.base.AdapterCallback;
import app.weather.util.ColorUtils;
import app.weather.util.DisplayUtils;

/**
 * One day of the daily trend, HourlyTrendItemView's twin: week, date, sky text and day icon above
 * the chart; night icon, wind and PM2.5 below it.
 */
public class DailyTrendItemView extends ViewGroup {
    public AdapterCallback parent;
    @Nullable
    public String weekText, dateText, skyconText, windText;
    public int pm25 = -1;
    @Nullable
    public Drawable dayIcon, nightIcon;
    @Nullable
    public ChartItemView chartItemView;
    @Nullable
    public View.OnClickListener clickListener;
    public Paint textPaint;
    public Paint circlePaint;
    public int iconSize;
    public float weekY, dateY, skyconY, dayIconY, chartTop, nightIconY, windY, pm25Y;

    public DailyTrendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.secondary_text_size));
        textPaint.setColor(getResources().getColor(R.color.secondaryTextColor));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconSize = DisplayUtils.dpToPx(context, 24);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int padding = DisplayUtils.dpToPx(getContext(), 5);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float line = fm.bottom - fm.top;

        // fm.top is negative, so this baseline puts the top of the first text row at padding. Each
        // later row sits one line height lower.
        float y = padding - fm.top;
        weekY = y;
        dateY = y += line;
        skyconY = y += line;
        // The day icon's top is the sky text's descent plus padding below its baseline.
        dayIconY = y + fm.bottom + padding;
        chartTop = dayIconY + iconSize + padding;

        // Space kept under the chart: padding, the night icon, padding, the wind and PM2.5 lines,
        // and padding. The chart takes what is left, never less than 0.
        float bottomPart = padding + iconSize + padding + 2 * line + padding;
        // Example: padding 10, font top -30 and bottom 8 (a line of 38), icon 48 and height 600
        // give weekY 40, dateY 78, skyconY 116, dayIconY 134 and chartTop 192. The reserve is 154,
        // so the chart is 254 high.
        int chartHeight = (int) Math.max(0, height - chartTop - bottomPart);
        if (chartItemView != null) {
            chartItemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(chartHeight, MeasureSpec.EXACTLY));
            if (parent != null) {
                // Reports the chart's band in this item's coordinates, inset by the chart's own
                // margins. With chart margins of 24 and 36 the example gives 216 to 410.
                parent.setChartBounds((int) chartTop + chartItemView.getMarginTop(),
                        (int) chartTop + chartHeight - chartItemView.getMarginBottom());
            }
        }
        nightIconY = chartTop + chartHeight + padding;
        windY = nightIconY + iconSize + padding - fm.top;
        pm25Y = windY + line;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (chartItemView != null) {
            chartItemView.layout(0, (int) chartTop, chartItemView.getMeasuredWidth(), (int) chartTop + chartItemView.getMeasuredHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getMeasuredWidth() / 2f;
        drawText(canvas, weekText, cx, weekY);
        drawText(canvas, dateText, cx, dateY);
        drawText(canvas, skyconText, cx, skyconY);
        drawIcon(canvas, dayIcon, dayIconY);
        drawIcon(canvas, nightIcon, nightIconY);
        drawText(canvas, windText, cx, windY);
        if (pm25 != -1) {
            String label = ColorUtils.PmColorResolver.getPm25Label(pm25);
            float textWidth = textPaint.measureText(label);
            circlePaint.setColor(ColorUtils.PmColorResolver.getPm25Color(pm25));
            // The dot of radius 11 sits left of the label with its bottom on the baseline. The
            // label is centred 6 px right of cx.
            canvas.drawCircle(cx - textWidth / 2 - 14, pm25Y - 11, 11, circlePaint);
            canvas.drawText(label, cx + 6, pm25Y, textPaint);
        }
    }

    private void drawText(Canvas canvas, @Nullable String text, float x, float y) {
        if (text != null) {
            canvas.drawText(text, x, y, textPaint);
        }
    }

    private void drawIcon(Canvas canvas, @Nullable Drawable icon, float y) {
        if (icon != null) {
            int saveCount = canvas.save();
            canvas.translate((getMeasuredWidth() - iconSize) / 2f, y);
            icon.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on each ACTION_UP that reaches this view, before the default handling runs.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onClick(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        // The no-op listener makes the view clickable, so super.onTouchEvent takes the whole
        // gesture. The real listener is called from onTouchEvent alone.
        super.setOnClickListener(v -> {
        });
    }

    public void setParent(@NonNull AdapterCallback parent) {
        this.parent = parent;
    }

    public void setChartItemView(ChartItemView chartItemView) {
        this.chartItemView = chartItemView;
        // The chart is the only child. Replacing it and requesting layout re-runs onMeasure, which
        // sizes the new chart.
        removeAllViews();
        addView(chartItemView);
        requestLayout();
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
        invalidate();
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
        invalidate();
    }

    public void setSkyconText(String skyconText) {
        this.skyconText = skyconText;
        invalidate();
    }

    public void setWindText(String windText) {
        this.windText = windText;
        invalidate();
    }

    public void setPm25Text(int pm25) {
        this.pm25 = pm25;
        invalidate();
    }

    public void setDayIconDrawable(@Nullable Drawable icon) {
        dayIcon = bounded(icon);
        invalidate();
    }

    public void setNightIconDrawable(@Nullable Drawable icon) {
        nightIcon = bounded(icon);
        invalidate();
    }

    /**
     * Bounds are set once here at the origin, so drawIcon only has to translate the icon to centre
     * it in its row.
     */
    private Drawable bounded(@Nullable Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        return icon;
    }
}
