package app.weather.trend.adapters;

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
        // Item flags change only when both the old and new positions are set. The first selection
        // from -1 only records the position.
        if (selectedPosition != -1 && position != -1) {
            getData().get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
            getData().get(position).setSelected(true);
        }
        selectedPosition = position;
        notifyItemChanged(position);
    }


    public SimpleItem getSelectedItem() {
        return selectedPosition != -1 ? getItem(selectedPosition) : null;
    }

    @Override
    public void convert(BaseViewHolder helper, SimpleItem item) {
        helper.setText(2131297258, item.getItem());
        // The highlight follows selectedPosition, not the item's own selected flag.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.itemView.setSelected(true);
        } else {
            helper.itemView.setSelected(false);
        }
    }
}
