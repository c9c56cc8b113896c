package com.zaltefen.common.view;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A {@link androidx.recyclerview.widget.RecyclerView.ItemDecoration} which provides offsets between
 * grid items.通过这个能够达到开头或者结尾 多个间距不一样的情况
 *
 * This item decoration will calculate grid items' row and column indexes,
 * thus the serial number of top and end rows, which is also used to helps get rid of the
 * vertical and horizontal item's spaces.
 * <p>
 * When the "edge offsets" option is enabled, each item gets the right and bottom offsets,
 * and items at the top or left edge of the grid additionally get a top or left offset.
 */
public class GridOffsetsItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gives spacing per view type. Providers are registered in spacingProviders, keyed by view
     * type.
     */
    public interface SpacingProvider {

        int getHorizontalSpacing(RecyclerView parent, int position);
        int getVerticalSpacing(RecyclerView parent, int position);
    }


    @IntDef({VERTICAL, HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    /**
     * When empty, the default spacings apply to every item. Otherwise, view types without a
     * provider get zero spacing.
     */
    public final SparseArray<SpacingProvider> spacingProviders = new SparseArray<>();

    public boolean useCompactOffsets;
    public boolean useEdgeOffsets;
    public int defaultHorizontal;
    public int defaultVertical;
    public int orientation;

    /**
     * Compact offsets and edge offsets both start enabled.
     */
    public GridOffsetsItemDecoration(@Orientation int orientation) {
        setOrientation(orientation);
        useCompactOffsets = true;
        useEdgeOffsets = true;
    }

    public void setDefaultHorizontal(int defaultHorizontal) {
        this.defaultHorizontal = defaultHorizontal;
    }

    public void setDefaultVertical(int defaultVertical) {
        this.defaultVertical = defaultVertical;
    }

    /**
     * Row and column come from the position alone. Items spanning more than one span, or staggered
     * heights, are not taken into account.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Throws for any layout manager other than a grid or staggered grid.
        int spanCount = getSpanCount(parent);
        int count = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        int horizontalOffset = getHorizontalOffset(parent, view);
        int verticalOffset = getVerticalOffset(parent, view);

        // check item position
        boolean isTop = needsTopSpacing(position, spanCount, count);
        boolean isBottom = needsBottomSpacing(position, spanCount, count);
        boolean isLeft = needsLeftSpacing(position, spanCount, count);
        boolean isRight = needsRightSpacing(position, spanCount, count);

        // limitation for the "compact offsets" operation
        outRect.set(0, 0, horizontalOffset, verticalOffset);
        outRect.bottom = (orientation == VERTICAL || !isBottom) ? verticalOffset : 0;
        outRect.right = (orientation == HORIZONTAL || !isRight) ? horizontalOffset : 0;

        // restore the item offsets of each top and end items
        if (useEdgeOffsets) {
            outRect.top = isTop ? verticalOffset : 0;
            outRect.left = isLeft ? horizontalOffset : 0;
            outRect.right = horizontalOffset;
            outRect.bottom = verticalOffset;
        }

        // when compact offsets are disabled, remove the offset after the last line
        if (!useCompactOffsets) {
            if (orientation == VERTICAL && isBottom) {
                outRect.bottom = 0;
            } else if (orientation == HORIZONTAL && isRight) {
                outRect.right = 0;
            }
        }
    }

    public void setOrientation(@Orientation int orientation) {
        this.orientation = orientation;
    }
    public final int getHorizontalOffset(RecyclerView parent, View child) {
        if (spacingProviders.size() == 0) return defaultHorizontal;

        int pos = parent.getChildAdapterPosition(child);
        int type = parent.getAdapter().getItemViewType(pos);
        SpacingProvider provider = spacingProviders.get(type);
        if (provider != null) return provider.getHorizontalSpacing(parent, pos);
        return 0;
    }

    public final int getVerticalOffset(RecyclerView parent, View child) {
        if (spacingProviders.size() == 0) return defaultVertical;

        int pos = parent.getChildAdapterPosition(child);
        int type = parent.getAdapter().getItemViewType(pos);
        SpacingProvider provider = spacingProviders.get(type);
        if (provider != null) return provider.getVerticalSpacing(parent, pos);
        return 0;
    }
    /**
     * VERTICAL: the first spanCount positions. HORIZONTAL: spans form rows, so with 3 spans
     * positions 0, 3 and 6 are top.
     */
    public final boolean needsTopSpacing(int position, int spanCount, int itemCount) {
        if (orientation == VERTICAL) {
            return position < spanCount;
        } else {
            return position % spanCount == 0;
        }
    }

    /**
     * VERTICAL: residue is the size of the last row. With 10 items and 3 spans only position 9
     * counts; with 9 items, positions 6 to 8.
     */
    public final boolean needsBottomSpacing(int position, int spanCount, int itemCount) {
        if (orientation == VERTICAL) {
            int residue = itemCount % spanCount;
            if (residue == 0) {
                residue = spanCount;
            }
            return position >= itemCount - residue;
        } else {
            return (position + 1) % spanCount == 0;
        }
    }

    /**
     * These reuse the LinearLayoutManager constants, so values passed to setOrientation match the
     * RecyclerView layout orientations.
     */
    private static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    private static final int VERTICAL = LinearLayoutManager.VERTICAL;
    /**
     * VERTICAL: the first column. With 3 spans that is positions 0, 3 and 6. HORIZONTAL: the first
     * column, positions 0 to spanCount - 1.
     */
    public final boolean needsLeftSpacing(int position, int spanCount, int itemCount) {
        if (orientation == VERTICAL) {
            return position % spanCount == 0;
        } else {
            return position < spanCount;
        }
    }
    /**
     * VERTICAL: the last column, where (position + 1) is a multiple of spanCount. HORIZONTAL: the
     * last column, sized by the same residue rule as the bottom row.
     */
    public final boolean needsRightSpacing(int position, int spanCount, int itemCount) {
        if (orientation == VERTICAL) {
            return (position + 1) % spanCount == 0;
        } else {
            int residue = itemCount % spanCount;
            if (residue == 0) {
                residue = spanCount;
            }
            return position >= itemCount - residue;
        }
    }

    /**
     * Only GridLayoutManager and StaggeredGridLayoutManager are supported; anything else throws
     * UnsupportedOperationException.
     */
    public final int getSpanCount(RecyclerView recyclerView) {
        int spanCount;

        // when the user use the GridLayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        }
        // when the user use the StaggeredGridLayoutManager
        else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        }
        // other layout manager is not currently supported
        else {
            throw new UnsupportedOperationException(
                    "the GridOffsetsItemDecoration can only be used in the RecyclerView " +
                            "which use a GridLayoutManager or StaggeredGridLayoutManager"
            );
        }

        return spanCount;
    }

}
