/*
 * An ItemTouchHelper callback that enables dragging and swiping of RecyclerView items and forwards
 * the results to pluggable listeners. Movement directions come from a MovementFlagsProvider when
 * one is set, and otherwise from the layout manager's type and orientation. Moves and swipes go to
 * a MoveSwipeListener. Selection changes go to a SelectionListener, which hears non-idle states
 * from onSelectedChanged and the idle state from clearView. Swiped items fade as they move.
 */
package app.itemtouch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DragSwipeCallback
extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

    public MoveSwipeListener moveSwipeListener;
    public MovementFlagsProvider flagsProvider;
    /**
     * Both flags start false, so swipe and long-press drag stay off until enabled.
     */
    public boolean swipeEnabled;
    public boolean longPressDragEnabled;

    public void setItemViewSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    /**
     * Reports the end of an interaction as ACTION_STATE_IDLE. onSelectedChanged skips idle, so
     * this is the only idle notification.
     */
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (selectionListener != null) {
            selectionListener.onActionStateChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }

    /**
     * A provider, when set, replaces the built-in defaults entirely.
     */
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (flagsProvider != null) {
            int dragFlags = flagsProvider.getDragFlags(recyclerView, viewHolder);
            int swipeFlags = flagsProvider.getSwipeFlags(recyclerView, viewHolder);
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager is tested first because it extends LinearLayoutManager and would
            // otherwise take the linear branch. Grids allow dragging in all four directions.
            // Swiping runs across the orientation: up and down when horizontal, left and right
            // when vertical.
            if (layoutManager instanceof GridLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                int dragFlags, swipeFlags;
                if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                            | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                            | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                int dragFlags, swipeFlags;
                // Lists drag along their scroll axis and swipe across it; for example, a vertical
                // list drags up and down and swipes left and right.
                if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                // Any other layout manager gets neither drag nor swipe.
                return makeMovementFlags(0, 0);
            }
        }
    }

    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fades the item in proportion to how far it has been swiped across the list axis. In a
        // vertical list with a 400 px wide item and a dX of 100, alpha is 1 - 100/400 = 0.75.
        // Layout managers that are not linear keep alpha at 1.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = 1f;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    alpha -= Math.abs(dY) / viewHolder.itemView.getHeight();
                } else if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                    alpha -= Math.abs(dX) / viewHolder.itemView.getWidth();
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Without a listener, false is returned and the move is rejected.
        if (moveSwipeListener != null) {
            return moveSwipeListener.onMove(viewHolder, target);
        }
        return false;
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (selectionListener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            selectionListener.onActionStateChanged(viewHolder, actionState);
        }
    }

    /**
     * The swipe direction is not passed on to the listener.
     */
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (moveSwipeListener != null) {
            moveSwipeListener.onSwiped(viewHolder);
        }
    }

    public void setMoveSwipeListener(MoveSwipeListener listener) {
        moveSwipeListener = listener;
    }

    public void setFlagsProvider(MovementFlagsProvider provider) {
        flagsProvider = provider;
    }

    public SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }
}
