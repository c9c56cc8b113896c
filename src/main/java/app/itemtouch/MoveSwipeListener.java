/*
 * Receives item moves, whose return value accepts or rejects the move, and swipes.
 */
package app.itemtouch;

import androidx.recyclerview.widget.RecyclerView;

public interface MoveSwipeListener {

    boolean onMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    void onSwiped(RecyclerView.ViewHolder viewHolder);
}
