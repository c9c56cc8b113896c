package app.weather.main.views.trend.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Trend adapter that knows its hosting list, so items can report their chart bounds to it.
 */
public abstract class AbstractRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final AdapterCallback parentView;

    public AbstractRecyclerAdapter(AdapterCallback parentView) {
        this.parentView = parentView;
    }

    public AdapterCallback getParentView() {
        return parentView;
    }
}
