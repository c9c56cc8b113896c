/*
 * Lays out trend items in one horizontal row. Item width is the row width split evenly by
 * spanCount, with a floor of 56dp. Every layout params request, whether from XML attributes or
 * from params a child already has, is answered with those same computed params, so children cannot
 * set their own size. Horizontal scrolls report the full requested distance even when the list
 * moves less.
 */
package com.zaltefen.weather.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.util.DisplayUtils;

public class TrendHorizontalLinearLayoutManager extends LinearLayoutManager {

    public int spanCount;
    public Context context;

    public TrendHorizontalLinearLayoutManager(Context context, int spanCount) {
        super(context, RecyclerView.HORIZONTAL, false);
        this.context = context;
        this.spanCount = spanCount;
    }

    /**
     * item宽度为列表宽度/spanCount，最小56dp；列表高度超过144dp时填满高度
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // A spanCount of zero or less would divide by zero below, so items fall back to wrapping
        // their content.
        if (spanCount > 0) {
            int itemWidth = DisplayUtils.dpToPx(context, 56.0F);
            int itemHeight = DisplayUtils.dpToPx(context, 144.0F);
            // Example: a 1080px row with spanCount 6 gives 180px; at density 3 the floor is 168px,
            // so items are 180px wide. If the row were 900px, 150px is below the floor, so items
            // stay 168px and the row scrolls.
            int spaceItemWidth = getWidth() / spanCount;

            // Height follows the same idea: a 600px list at density 3 is taller than 432px
            // (144dp), so items match the parent height; a 300px list gives items a fixed 432px.
            return new RecyclerView.LayoutParams(Math.max(itemWidth, spaceItemWidth),
                    getHeight() > itemHeight ? RecyclerView.LayoutParams.MATCH_PARENT : itemHeight);
        }
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sizes set on a child in XML are discarded here.
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return generateDefaultLayoutParams();
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return generateDefaultLayoutParams();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The return value is the distance RecyclerView treats as consumed; a zero from the end of
        // the list passes through unchanged.
        int scroll = super.scrollHorizontallyBy(dx, recycler, state);
        if (scroll == 0) return 0;
        // 只滚动了一部分时，仍上报完整的滚动距离
        if (Math.abs(scroll) < Math.abs(dx)) {
            // Reporting the full dx leaves RecyclerView no unconsumed remainder for a partial
            // scroll.
            scroll = dx;
        }
        return scroll;
    }
}
