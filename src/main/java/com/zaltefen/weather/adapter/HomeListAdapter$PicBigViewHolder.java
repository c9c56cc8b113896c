/*
 * Holds the views of one list row that shows a large picture with a play icon, duration, source,
 * read count and title, so the adapter can fill a recycled row without looking its views up again;
 * each @BindView field is filled from the row view by its id.
 */
package com.zaltefen.weather.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.DynamicHeightImageView;

public class HomeListAdapter$PicBigViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fl_pic)
    public FrameLayout flPic;
    @BindView(R.id.iv_pic)
    public DynamicHeightImageView ivPic;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.ll_item_root)
    public LinearLayout llItemRoot;
    @BindView(R.id.tv_duration)
    public TextView tvDuration;
    @BindView(R.id.tv_read_count)
    public TextView tvReadCount;
    @BindView(R.id.tv_source)
    public TextView tvSource;
    @BindView(R.id.title)
    public TextView tvTitle;

    /**
     * The constructor binds nothing itself; the fields stay unset until the matching view binding
     * runs on itemView.
     */
    protected HomeListAdapter$PicBigViewHolder(View itemView) {
        super(itemView);
    }
}
