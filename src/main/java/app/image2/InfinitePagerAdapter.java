/*
 * Wraps a PagerAdapter so that paging can wrap around. With more than one inner page, a copy of
 * the last page is added in front and a copy of the first page at the end. instantiateItem and
 * destroyItem use the same position mapping.
 */
package app.image2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class InfinitePagerAdapter extends PagerAdapter {
    public PagerAdapter adapter;
    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The padded position maps to the inner page as in instantiateItem.
        int innerPosition = position == 0 ? adapter.getCount() - 1 : position == adapter.getCount() + 1 ? 0 : position - 1;
        adapter.destroyItem(container, innerPosition, object);
    }

    @Override
    public int getCount() {
        if (adapter == null) return  0;
        // The count is padded by two only for two or more pages. For example, 3 pages give 5
        // positions: position 0 maps to inner 2, positions 1 to 3 map to inner 0 to 2, and
        // position 4 maps to inner 0. A single page gets no padding and position 0 still maps to
        // inner 0.
        return adapter.getCount() > 1 ? adapter.getCount() + 2 : adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {//如果是最左边一个，那么就复制最后一张图片
            return adapter.instantiateItem(container, adapter.getCount() - 1);
        } else if (position == adapter.getCount() + 1) {//如果是最右边一个，那么就复制第一张图片
            return adapter.instantiateItem(container, 0);
        } else {//如果是其他图片
            return adapter.instantiateItem(container, position - 1);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed after
        // notifyDataSetChanged, so all pages are rebuilt.
        return POSITION_NONE;
    }
}
