/*
 * Draws one column of an hourly trend: an optional weather icon at the top, a single chart child
 * filling the middle, and wind, PM2.5 and hour text rows near the bottom. onMeasure computes the
 * icon offset, the chart top and each text baseline and stores them in fields. onLayout and onDraw
 * then use those fields, so they depend on a measure pass having run first. Setters store a value
 * and then either redraw or request a new layout, and clicks are delivered from onTouchEvent
 * through a stored listener.
 */
package com.zaltefen.weather.views.trend.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.trend.abs.ChartItemView;

import app.weather.util.ColorUtils;
import app.weather.util.DisplayUtils;
import app.weather.main.views.trend.base.AdapterCallback;

public class HourlyTrendItemView extends ViewGroup {

    /**
     * When set, onMeasure reports the chart's inner vertical bounds to it on every measure pass.
     */
    public AdapterCallback parent;

    @Nullable
    public String windText;
    @Nullable
    public String hourText;
    /**
     * The value -1 means no reading, and onDraw then skips both the coloured dot and the label.
     */
    @Nullable
    public int pm25 = -1;

    @Nullable
    public Drawable iconDrawable;

    /**
     * Text baselines and the icon's top-left corner, all in this view's pixels and filled in by
     * onMeasure.
     */
    public float pm25Y;
    public float windTextY;
    public float hourTextY;
    public float iconY;
    public float iconX;

    public int iconSize;

    /**
     * Top edge of the chart child, shared by onMeasure, onLayout and the bounds sent to parent.
     */
    public float chartTop;

    public Paint textPaint;

    public Paint circlePaint;

    @Nullable
    public ChartItemView chartItemView;
    @Nullable
    public View.OnClickListener clickListener;

    public HourlyTrendItemView(Context context) {
        super(context);
        init();
    }

    public HourlyTrendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourlyTrendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HourlyTrendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        // A ViewGroup skips onDraw by default, so without this call none of the text or the icon
        // would be drawn.
        setWillNotDraw(false);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.secondary_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.secondaryTextColor));

        // This 24 dp size is used both for the icon bounds in setIconDrawable and for the icon
        // space reserved in onMeasure.
        iconSize = DisplayUtils.dpToPx(getContext(), 24);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    public ChartItemView getChartItemView() {
        return chartItemView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (windText != null) {
            // The one text paint is shared by every row, so each row sets its own size before
            // drawing.
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.tertiary_text_size));
            canvas.drawText(windText, getMeasuredWidth() / 2f, windTextY, textPaint);
        }
        if (hourText != null) {
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.secondary_text_size));
            canvas.drawText(hourText, getMeasuredWidth() / 2f, hourTextY, textPaint);
        }
        if (pm25 != -1) {
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.tertiary_text_size));
            circlePaint.setColor(ColorUtils.PmColorResolver.getPm25Color(pm25));
            float widthOfText = textPaint.measureText(ColorUtils.PmColorResolver.getPm25Label(pm25));
            // Half the width of the circle plus gap plus text, used to center both together
            float left = (22 + widthOfText + DisplayUtils.dpToPx(getContext(), 2)) / 2;
            // With a text width of 30 and 2 dp equal to 4 px, left is 28, so the text spans from
            // centre minus 2 to centre plus 28. The circle then spans from centre minus 28 to
            // centre minus 6, and the pair is centred as one 56 px block.
            canvas.drawText(ColorUtils.PmColorResolver.getPm25Label(pm25), getMeasuredWidth() / 2f + (left - widthOfText / 2f), pm25Y, textPaint);
            // The radius of 11 raw pixels matches the 22 used above, and raising the centre by 11
            // rests the dot on the text baseline.
            canvas.drawCircle(getMeasuredWidth() / 2f - (left - 11), pm25Y - 11, 11, circlePaint);
        }
        if (iconDrawable != null) {
            // The drawable bounds start at 0,0, so translating moves it to iconX and iconY, and
            // the restore keeps the shift out of later drawing.
            int saveCount = canvas.save();
            canvas.translate(iconX, iconY);
            iconDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (chartItemView != null) {
            // The chart spans the full width, starting at the chartTop and height worked out in
            // onMeasure.
            chartItemView.layout(0, (int) chartTop, chartItemView.getMeasuredWidth(), (int) chartTop + chartItemView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        DisplayUtils.dpToPx(getContext(), 4);
        int topPadding = DisplayUtils.dpToPx(getContext(), 5);
        float y = 0;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // At density 2, padding is 10 px and the icon 48 px, so iconY is 10 and y becomes 68.
        if (iconDrawable != null) {
            y += topPadding;
            iconX = (width - iconSize) / 2f;
            iconY = y;
            y += iconSize + topPadding;
        }
        // 37 dp at the bottom is kept out of the chart for the text rows.
        int buttonHeight = DisplayUtils.dpToPx(getContext(), 37);
        if (chartItemView != null) {
            // With a height of 400 at density 2, the chart gets exactly 400 - 74 - 68 = 258 px.
            chartItemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (height - buttonHeight - y), MeasureSpec.EXACTLY));
        }
        chartTop = y;
        // y now sits at the chart's bottom edge, which is height minus buttonHeight after
        // truncation.
        y += (int) (height - buttonHeight - y);
        setMeasuredDimension(width, height);

        if (parent != null) {
            // The bounds are shrunk by the chart's own top and bottom margins and given in this
            // view's coordinates.
            parent.setChartBounds((int) (chartTop + chartItemView.getMarginTop()),
                    (int) (chartTop + chartItemView.getMeasuredHeight() - chartItemView.getMarginBottom()));
        }
        TextUtils.isEmpty(windText);
        // Text rows start 20 px above the chart bottom. With y at 326 and a line height of 30,
        // wind sits at 306, PM2.5 at 336 and hour at 366. When the hour text is empty, PM2.5 moves
        // up to 306 and hour to 336.
        y -= 20;
        windTextY = y;
        if (!TextUtils.isEmpty(hourText)) {
            y += fontMetrics.bottom - fontMetrics.top;
        }
        pm25Y = y;
        y += fontMetrics.bottom - fontMetrics.top;
        hourTextY = y;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The stored listener runs on each ACTION_UP reaching this view, and default touch
        // handling still follows.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setChartItemView(ChartItemView chartItemView) {
        this.chartItemView = chartItemView;
        // Removing the old views first keeps the new chart as the only child that onLayout places.
        removeAllViews();
        addView(this.chartItemView);
        requestLayout();
    }

    public void setHourText(String hourText) {
        this.hourText = hourText;
        invalidate();
    }

    public void setIconDrawable(@Nullable Drawable iconDrawable) {
        // onMeasure only reserves icon space when an icon exists, so a relayout is needed only
        // when an icon appears or disappears. Swapping one icon for another just redraws.
        boolean hadNoIcon = this.iconDrawable == null;
        this.iconDrawable = iconDrawable;
        if (iconDrawable != null) {
            iconDrawable.setVisible(true, true);
            // The callback lets animated drawables ask this view to redraw, and verifyDrawable
            // accepts those requests.
            iconDrawable.setCallback(this);
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
        }
        if (hadNoIcon != (this.iconDrawable == null)) {
            requestLayout();
        } else {
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == iconDrawable || super.verifyDrawable(who);
    }

    // Clicks are dispatched from onTouchEvent; the empty listener only keeps the view clickable
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        super.setOnClickListener(v -> {
        });
    }

    public void setParent(@NonNull AdapterCallback parent) {
        // Read during each onMeasure call to receive the chart bounds.
        this.parent = parent;
    }

    public void setPm25Text(int pm25) {
        this.pm25 = pm25;
        invalidate();
    }

    public void setTextColor(@ColorInt int color) {
        invalidate();
    }

    public void setWindText(String windText) {
        // A null value hides the wind row, and its baseline is computed whether or not text is
        // present.
        this.windText = windText;
        invalidate();
    }
}
