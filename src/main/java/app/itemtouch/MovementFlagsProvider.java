/*
 * Supplies drag and swipe direction flags that replace DragSwipeCallback's layout-based defaults.
 */
package app.itemtouch;

import androidx.recyclerview.widget.RecyclerView;

public interface MovementFlagsProvider {
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
