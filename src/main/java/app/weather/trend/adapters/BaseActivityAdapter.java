package app.weather.trend.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.weather.app.BaseActivity;

import app.weather.main.views.trend.base.AbstractRecyclerAdapter;
import app.weather.main.views.trend.base.AdapterCallback;

/**
 * Keeps the hosting activity so subclasses can reach it.
 */
public abstract class BaseActivityAdapter<VH extends RecyclerView.ViewHolder> extends AbstractRecyclerAdapter<VH> {

    public BaseActivity activity;

    public BaseActivityAdapter(BaseActivity activity, AdapterCallback adapterCallback) {
        super(adapterCallback);
        this.activity = activity;
    }

    /**
     * This is an empty hook for subclasses to override. Both trend adapters call it when an item is
     * clicked.
     */
    public void onItemChanged(int position) {

    }
}
