/*
 * Extends the quick adapter with drag-to-reorder and swipe-to-remove hooks. enableDrag stores an
 * ItemTouchHelper and picks whether a drag starts on long press or on touch down. onBindViewHolder
 * then tags the drag handle, or the whole row, with its holder so that the shared listeners can
 * pass it to startDrag. onItemMove and onItemSwiped turn adapter positions into data indices by
 * subtracting the header count, then reorder or remove entries in getData() and notify. Drag and
 * swipe listener callbacks fire only while draggable or swipeable is set.
 */
package app.weather.trend.adapters;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.weather.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collections;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

public abstract class DraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * 0 means the whole row is the handle. In that case only the long-click listener is attached,
     * so touch-down mode starts no drag there.
     */
    public int dragViewId = 0;
    public boolean draggable = false;
    public boolean swipeable = false;

    public ItemTouchHelper itemTouchHelper;
    public OnItemDragListener dragListener;
    public OnItemSwipeListener swipeListener;

    /**
     * true:长按拖拽，false：触摸拖拽
     */
    public boolean longPressDragEnabled = true;
    public View.OnLongClickListener longClickListener;
    public View.OnTouchListener touchListener;

    /**
     * @param layoutResId The layout resource id of each item.
     */
    public DraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Afterwards exactly one of the two listeners is non-null. Rows pick up the change only when
     * they are bound again, because onBindViewHolder is where the listeners get attached.
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
        if (longPressDragEnabled) {
            this.touchListener = null;
            this.longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The holder comes from the tag set in onBindViewHolder. Returning true
                    // consumes the long press even when no drag starts.
                    if (itemTouchHelper != null && draggable) itemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.drag_holder_tag));
                    return true;
                }
            };
        } else {
            this.touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The drag starts as soon as the finger goes down. Only ACTION_DOWN is
                    // consumed, and every later event of the gesture is passed on.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && !longPressDragEnabled) {
                        if (itemTouchHelper != null && draggable) itemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.drag_holder_tag));
                        return true;
                    }
                    return false;
                }
            };
            this.longClickListener = null;
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // super binds the item content first, so rows are still filled in when the drag wiring
        // below returns early.
        super.onBindViewHolder(holder, position);
        int viewType = holder.getItemViewType();
        // reserved view types of the base adapter are never dragged
        if (null == itemTouchHelper || !draggable || viewType == 268436002
                || viewType == 268435729
                || viewType == 268436821
                || viewType == 268436275) return;

        // If the row has no view with dragViewId, that row gets no handle and no listener.
        if (dragViewId != 0) {
            View dragView = holder.getView(dragViewId);
            if (dragView != null) {
                // The listeners only receive the View, so this tag is how they find which row's
                // holder to drag.
                dragView.setTag(R.id.drag_holder_tag, holder);
                if (longPressDragEnabled) dragView.setOnLongClickListener(longClickListener);
                else dragView.setOnTouchListener(touchListener);
            }
        } else {
            holder.itemView.setTag(R.id.drag_holder_tag, holder);
            holder.itemView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Example: with one header, adapter position 3 maps to data index 2. NO_POSITION (-1) maps to
     * a negative index, which isValidPosition rejects.
     */
    public int getDragPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Adapter position minus the header count gives the data index. Callers check the result with
        // isValidPosition before indexing getData().
        return position - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (dragListener != null && draggable) dragListener.onItemDragStart(viewHolder, getDragPosition(viewHolder));
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (dragListener != null && draggable) dragListener.onItemDragEnd(viewHolder, getDragPosition(viewHolder));
    }

    public void setDragViewId(int dragViewId) {
        this.dragViewId = dragViewId;
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
        if (swipeListener != null && swipeable) swipeListener.onItemSwipeStart(viewHolder, getDragPosition(viewHolder));
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        if (swipeListener != null && swipeable) swipeListener.onItemSwiped(viewHolder, getDragPosition(viewHolder));
        // The item is removed even when swipeable is false or no listener is set. The listener, if
        // it is called, sees the index from before the removal. The removal is notified at the
        // adapter position, which includes the headers.
        int pos = getDragPosition(viewHolder);
        if (isValidPosition(pos)) {
            getData().remove(pos);
            notifyItemRemoved(viewHolder.getAdapterPosition());
        }
    }

    public void enableSwipe() {
        swipeable = true;
    }

    public boolean isSwipeEnabled() {
        return swipeable;
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
        if (swipeListener != null && swipeable) swipeListener.clearView(viewHolder, getDragPosition(viewHolder));
    }

    /**
     * Accepts only 0 <= position < size, so with empty data every position is rejected.
     */
    public final boolean isValidPosition(int position) {
        return position >= 0 && position < getData().size();
    }

    /**
     * draggable and the helper are set before the listeners are built. Rows that are already bound
     * are not wired until they are bound again.
     */
    public void enableDrag(@NonNull ItemTouchHelper helper, int dragViewId, boolean longPressDragEnabled) {
        draggable = true;
        itemTouchHelper = helper;
        setDragViewId(dragViewId);
        setLongPressDragEnabled(longPressDragEnabled);
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }

    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getDragPosition(source);
        int to = getDragPosition(target);
        if (isValidPosition(from) && isValidPosition(to)) {
            // Adjacent swaps shift the items in between instead of exchanging two items. Example:
            // moving from 1 to 3 in [A,B,C,D] gives swap(1,2) → [A,C,B,D], then swap(2,3) →
            // [A,C,D,B].
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(getData(), i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(getData(), i, i - 1);
                }
            }

            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }

        // Runs even when an index was invalid and nothing moved, so the listener may receive
        // out-of-range indices.
        if (dragListener != null && draggable) dragListener.onItemDragMoving(source, from, target, to);
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        swipeListener = listener;
    }

    public void onSwipeDraw(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        if (swipeListener != null && swipeable) swipeListener.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive);
    }
}
