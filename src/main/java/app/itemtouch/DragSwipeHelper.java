/*
 * An ItemTouchHelper subclass paired with a DragSwipeCallback that exposes the callback's setters,
 * so callers configure listeners, flags and enabled states through the helper. The no-argument
 * constructor creates a fresh callback. The field holds the callback as returned by getCallback.
 */
package app.itemtouch;

import androidx.recyclerview.widget.CompatItemTouchHelper;

public class DragSwipeHelper extends CompatItemTouchHelper {
    public DragSwipeCallback callback;

    public DragSwipeHelper() {
        this(new DragSwipeCallback());
    }

    public DragSwipeHelper(DragSwipeCallback callback) {
        super(callback);
        this.callback = (DragSwipeCallback) getCallback();
    }

    public void setMoveSwipeListener(MoveSwipeListener moveSwipeListener) {
        callback.setMoveSwipeListener(moveSwipeListener);
    }

    public void setFlagsProvider(MovementFlagsProvider movementFlagsProvider) {
        callback.setFlagsProvider(movementFlagsProvider);
    }

    public void setItemViewSwipeEnabled(boolean swipeEnabled) {
        callback.setItemViewSwipeEnabled(swipeEnabled);
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        callback.setLongPressDragEnabled(longPressDragEnabled);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        callback.setSelectionListener(selectionListener);
    }

}
