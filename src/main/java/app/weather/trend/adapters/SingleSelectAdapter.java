/*
 * Single-choice list adapter that keeps one selected position (-1 for none), moves the item's
 * selected flag when the position changes, and marks the selected row's view as selected on bind.
 */
package app.weather.trend.adapters;

import com.zaltefen.weather.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltefen.datasdk.model.SimpleItem;

import java.util.List;

/**
 * 单选数据
 */
public class SingleSelectAdapter extends BaseQuickAdapter<SimpleItem, BaseViewHolder> {
    /**
     * 位置
     */
    public int selectedPosition = -1;

    /**
     * 构造函数
     *
     * @param layoutResId 布局id
     * @param data        数据
     */
    public SingleSelectAdapter(int layoutResId, List<SimpleItem> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        // The old item, if any, loses its flag and the new one, unless -1, gains it.
        if (selectedPosition != -1) {
            // Clears the flag on the previous item and redraws its row before the new position is
            // stored.
            getData().get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
        }
        if (position != -1) {
            getData().get(position).setSelected(true);
        }
        selectedPosition = position;
        notifyItemChanged(position);
    }


    public SimpleItem getSelectedItem() {
        // Returns null while nothing is selected.
        return selectedPosition != -1 ? getItem(selectedPosition) : null;
    }

    @Override
    public void convert(BaseViewHolder helper, SimpleItem item) {
        helper.setText(R.id.tv_item_text, item.getItem());
        // Setting the view's selected state lets state-based drawables in the layout show the
        // choice.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.itemView.setSelected(true);
        } else {
            helper.itemView.setSelected(false);
        }
    }
}
