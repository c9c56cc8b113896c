/*
 * Shows local images in a grid and tracks which ones the user picks. Each bind loads a thumbnail
 * or placeholder according to mode, shows the file size and sets the check icon from whether the
 * image is in selectedImages. Taps on the thumbnail or the whole item run the same logic: an image
 * that is already selected is removed, single mode clears the old pick before adding, and multi
 * mode adds only while under maxSelect. Every add or remove also sets the image's status flag and
 * notifies the optional SelectionListener with the new selection count.
 */
package app.weather.trend.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.weather.R;
import com.zaltefen.weather.app.GlobalApplication;
import com.zaltefen.weather.bean.Image;

import lib.common.util.toast.ToastHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片列表适配器
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    /**
     * 0 shows the file thumbnail without badge, 1 shows it with the badge, 2 shows a placeholder
     * with the display name.
     */
    public int mode;
    public ArrayList<Image> images;
    // 用于存放选择的图片，最多可设置maxSelect
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * In single mode, a new pick replaces the previous one instead of adding to it.
     */
    public boolean singleMode;
    public Context context;
    public LayoutInflater inflater;
    /**
     * May stay null; the add and remove paths check for that before calling it.
     */
    public SelectionListener selectionListener;
    /**
     * Caps the selection in multi mode; a value of 0 or less leaves the count unlimited.
     */
    public int maxSelect;

    // 接口定义：用于通知选择变化
    public interface SelectionListener {
        void onSelectionChanged(Image image, boolean isSelected, int size);
    }

    public ImageGridAdapter(Context context, int maxSelect, boolean singleMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.maxSelect = maxSelect;
        this.singleMode = singleMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setImages is called.
        return images == null ? 0 : images.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_image_grid, parent, false);
        return new ImageViewHolder(view);
    }

    // 移除选则的图片
    public final void removeSelected(Image image) {
        // Removal and the later contains checks go through the Image equality used by ArrayList.
        selectedImages.remove(image);
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChanged(image, false, this.selectedImages.size());
        }
    }

    // 添加选则的图片
    public final void addSelected(Image image) {
        selectedImages.add(image);
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChanged(image, true, this.selectedImages.size());
        }
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // The captured image and position are used by both click listeners below.
        final Image image = images.get(position);

        switch (this.mode) {
            case 0: {
                holder.badge.setVisibility(View.GONE);
                // 加载图片
                Glide.with(context).load(new File(image.getPath())).into(holder.thumbnail);
            }
            break;
            case 1: {
                holder.badge.setVisibility(View.VISIBLE);
                // 加载图片
                Glide.with(context).load(new File(image.getPath())).into(holder.thumbnail);
            }
            break;
            case 2: {
                holder.badge.setVisibility(View.GONE);
                // 加载图片
                Glide.with(context).load(R.mipmap.ic_image_placeholder).into(holder.thumbnail);
                holder.titleView.setText(image.getDisplayName());
                holder.titleView.setVisibility(View.VISIBLE);

            }
            break;
        }

        // 更新选择图标
        final boolean isChecked = selectedImages.contains(image);
        // The check icon is set on every bind because recycled holders keep the previous row's
        // icon.
        updateCheck(holder, isChecked);
        // 显示文件大小
        holder.sizeView.setText(Formatter.formatShortFileSize(GlobalApplication.getAppContext(), image.getSize()));

        // 点击缩略图选中或取消选择
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected images toggle off; otherwise the single-mode or multi-mode branch
                // decides how to add.
                if (selectedImages.contains(image)) {
                    removeSelected(image);
                    images.get(position).setStatus(0);
                    updateCheck(holder, false);
                    // 如果点击的图片不在已选图片中，并且单选模式开启
                } else if (singleMode) {
                    // Clears the old pick first so the listener's count stays at 1 after the add.
                    clearSelectionIfSingle(); // 清除已选图片
                    addSelected(image);
                    images.get(position).setStatus(1);
                    updateCheck(holder, true); // 选中当前图片
                } else { // 多选模式下，选择新图片
                    // Once maxSelect images are selected, further taps only show a toast and
                    // change nothing.
                    if (maxSelect > 0 && selectedImages.size() >= maxSelect) {
                        if (selectedImages.size() >= maxSelect) {
                            ToastHelper.show("最多选择9张图片");
                        }
                    } else {
                        addSelected(image);
                        images.get(position).setStatus(1);
                        updateCheck(holder, true);
                    }
                }
            }
        });
        // 点击整个 Item 选中或取消选择
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.contains(image)) {
                    removeSelected(image);
                    images.get(position).setStatus(0);
                    updateCheck(holder, false);
                    // 如果点击的图片不在已选图片中，并且单选模式开启
                } else if (singleMode) {
                    clearSelectionIfSingle(); // 清除已选图片
                    addSelected(image);
                    images.get(position).setStatus(1);
                    updateCheck(holder, true); // 选中当前图片
                } else { // 多选模式下，选择新图片
                    if (maxSelect > 0 && selectedImages.size() >= maxSelect) {
                        if (selectedImages.size() >= maxSelect) {
                            ToastHelper.show("最多选择9张图片");
                        }
                    } else {
                        addSelected(image);
                        images.get(position).setStatus(1);
                        updateCheck(holder, true);
                    }
                }
            }
        });
    }

    // 清除已选图片
    public final void clearSelectionIfSingle() {
        // 单选模式下取消之前选中的图片
        if (images != null && selectedImages.size() == 1) {
            // Runs only when exactly one image is selected, so in multi mode with several picks it
            // does nothing.
            int index = images.indexOf(selectedImages.get(0)); // 获取已选图片索引
            selectedImages.get(0).setStatus(0);
            selectedImages.clear(); // 清除已选
            // indexOf returns -1 when the old pick is no longer in the current list, and then no
            // row is refreshed.
            if (index != -1) {
                notifyItemChanged(index); // 更新之前的图片
            }
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 设置展示模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
        // Rebinds every row, so check icons are recomputed from selectedImages.
        notifyDataSetChanged();
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Only swaps the icon; the selection list and status flags are updated by the callers.
     */
    public final void updateCheck(ImageViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.checkView.setImageResource(R.mipmap.ic_checked);
        } else {
            holder.checkView.setImageResource(R.mipmap.ic_unchecked);
        }
    }

    /**
     * Empties both lists in place without sending a change notification.
     */
    public void clearAll() {
        this.selectedImages.clear();
        this.images.clear();
    }

    /**
     * Holds the five views that bind writes to, found once per inflated item.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, badge, checkView;
        public TextView sizeView, titleView; // 显示文件大小和标题的 TextView

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            badge = itemView.findViewById(R.id.img_badge);
            checkView = itemView.findViewById(R.id.check_view);
            sizeView = itemView.findViewById(R.id.size_view);
            titleView = itemView.findViewById(R.id.title_view);
        }
    }
}
