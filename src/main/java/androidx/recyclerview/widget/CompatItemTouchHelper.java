package androidx.recyclerview.widget;

/**
 * An ItemTouchHelper that hands out the callback it was built with (its field is package-private).
 */
public class CompatItemTouchHelper extends ItemTouchHelper {

    public CompatItemTouchHelper(Callback callback) {
        super(callback);
    }

    public Callback getCallback() {
        return mCallback;
    }
}
