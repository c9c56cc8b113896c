/*
 * Notified when an item's drag or swipe state starts or ends.
 */
package app.itemtouch;

import androidx.recyclerview.widget.RecyclerView;

public interface SelectionListener {
    void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
