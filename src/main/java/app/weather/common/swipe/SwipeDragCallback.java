/*
 * Runs drag and swipe of RecyclerView items through ItemTouchHelper and forwards each phase to a
 * DraggableAdapter. onSelectedChanged tags an item's view when a drag or swipe starts; clearView
 * later reads those tags, calls the matching end callback once and resets them. Rows of the four
 * view types in isSpecialViewType get no movement flags and are skipped by the start, end, swipe
 * and draw callbacks. While swiping, onChildDrawOver clips the canvas to the strip the item has
 * uncovered and lets the adapter draw there.
 */
package app.weather.common.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.weather.R;

import app.weather.trend.adapters.DraggableAdapter;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    /**
     * 拖动阈值，小于该值无法拖动整个item
     */
    public float moveThreshold = 0.1f;

    /**
     * 滑动阈值，小于该值无法滑动整个item
     */
    public float swipeThreshold = 0.7f;
    /**
     * 允许可拖动的方向
     */
    public int dragFlags;
    /**
     * 允许可滑动的方向
     */
    public int swipeFlags;
    /**
     * Receives each drag and swipe event and decides whether swiping is enabled.
     */
    public DraggableAdapter adapter;

    public SwipeDragCallback(DraggableAdapter adapter) {
        this.adapter = adapter;
        // Drags go in all four directions; swipes go only toward the end edge until setSwipeFlags
        // changes that.
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        swipeFlags = ItemTouchHelper.END;
    }

    public void setSwipeFlags(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }

    /**
     * 当Item被拖拽或者滑动完成之后 会调用这个方法
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (isSpecialViewType(viewHolder)) return;
        // The tag is null on views that never started a drag, so it is checked before unboxing.
        if (viewHolder.itemView.getTag(R.id.item_drag_start) != null && (Boolean) viewHolder.itemView.getTag(R.id.item_drag_start)) {
            adapter.onItemDragEnd(viewHolder);
            //重置状态
            viewHolder.itemView.setTag(R.id.item_drag_start, false);
        }
        if (viewHolder.itemView.getTag(R.id.item_swipe_start) != null && (Boolean) viewHolder.itemView.getTag(R.id.item_swipe_start)) {
            adapter.onItemSwipeClear(viewHolder);
            //重置状态
            viewHolder.itemView.setTag(R.id.item_swipe_start, false);
        }
    }

    /**
     * 拖曳阈值 当超过该View大小的百分比 该item才开始被拖动
     */
    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return moveThreshold;
    }

    /**
     * 获取要拖动或滑动是哪个方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isSpecialViewType(viewHolder)) {
            // With no flags, ItemTouchHelper never starts a drag or swipe on these rows.
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 滑动阈值 当超过该View大小的百分比
     */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // At 0.7, an item must travel 70 percent of its width before its release counts as a
        // swipe.
        return swipeThreshold;
    }

    /**
     * Item是否支持侧滑
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isSwipeEnabled();
    }

    /**
     * 返回false，不支持长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Drags therefore begin only through an explicit ItemTouchHelper.startDrag call.
        return false;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (isSpecialViewType(viewHolder)) return; //决定哪几个位置不让滑动
            final View itemView = viewHolder.itemView;
            // save and restore keep the clip and translation from leaking into later drawing.
            c.save();
            // Rightward swipe: an item spanning 0..1000 with dX 300 clips to 0..300 and draws with
            // the origin at the item's top-left.
            if (dX > 0) {
                c.clipRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
                c.translate(itemView.getLeft(), itemView.getTop());
            } else {
                c.clipRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                c.translate(itemView.getRight() + dX, itemView.getTop());
            }
            adapter.onSwipeDraw(c, viewHolder, dX, dY, isCurrentlyActive);
            c.restore();
        }
    }

    /**
     * 只允许同一类型的Item之间拖动
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcVh, RecyclerView.ViewHolder targetVh) {
        // Returning true lets ItemTouchHelper call onMoved, which passes the pair to
        // adapter.onItemMove.
        return srcVh.getItemViewType() == targetVh.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        adapter.onItemMove(viewHolder, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The tags set here are what clearView checks before sending the end callbacks; super runs
        // last.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !isSpecialViewType(viewHolder)) {
            adapter.onItemDragStart(viewHolder);
            viewHolder.itemView.setTag(R.id.item_drag_start, true);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && !isSpecialViewType(viewHolder)) {
            adapter.onItemSwipeStart(viewHolder);
            viewHolder.itemView.setTag(R.id.item_swipe_start, true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Special rows are dropped without telling the adapter.
        if (isSpecialViewType(viewHolder)) {
            return;
        }
        adapter.onItemSwiped(viewHolder);
    }

    /**
     * 忽略类型
     */
    public final boolean isSpecialViewType(RecyclerView.ViewHolder viewHolder) {
        int viewType = viewHolder.getItemViewType();
        // Four fixed view type codes.
        return viewType == 268435729 || viewType == 268436002 || viewType == 268436275 || viewType == 268436821;
    }

}
