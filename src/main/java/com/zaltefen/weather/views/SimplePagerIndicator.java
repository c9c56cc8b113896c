/*
 * Draws a ViewPager's current page title and a row of page dots. Nothing is cached: each draw
 * reads the count, the current item and the title from the pager's adapter, so a redraw is all
 * that any change needs. setViewPager hooks page selection so that selecting a page triggers a
 * redraw.
 */
package com.zaltefen.weather.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.weather.util.DisplayUtils;

/**
 * Shows the title of the pager's current page with one dot per page under it, the current dot
 * filled.
 */
public class SimplePagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    @Nullable
    private ViewPager viewPager;

    public SimplePagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtils.dpToPx(context, 18));
        dotRadius = DisplayUtils.dpToPx(context, 3);
    }

    public void setViewPager(ViewPager viewPager) {
        // Registering only when the pager changes stops repeated calls with the same pager from
        // stacking up listeners.
        if (this.viewPager != viewPager) {
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    invalidate();
                }
            });
        }
        refreshTitles();
    }

    public void refreshTitles() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        // Clamped so that the index stays within the adapter's count.
        int current = Math.min(viewPager.getCurrentItem(), count - 1);
        CharSequence title = adapter.getPageTitle(current);
        float cx = getWidth() / 2f;
        paint.setAlpha(255);
        canvas.drawText(title == null ? "" : title.toString(), cx, getHeight() / 2f, paint);
        float dotsY = getHeight() - dotRadius * 2;
        // Dot centres are 4 radii apart, so the row starts 2 radii times (count - 1) left of
        // centre. With three dots the centres sit at cx - 4r, cx and cx + 4r.
        float startX = cx - (count - 1) * dotRadius * 2;
        for (int i = 0; i < count; i++) {
            // The current dot is opaque and the others are drawn at alpha 100.
            paint.setAlpha(i == current ? 255 : 100);
            canvas.drawCircle(startX + i * dotRadius * 4, dotsY, dotRadius, paint);
        }
    }
}
