package com.zaltefen.weather.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaltefen.weather.views.DynamicHeightImageView;

/**
 * View holder for the large-picture list item. The matching _ViewBinding class fills its fields;
 * the constructor assigns none of them.
 */
public class HomeListAdapter$PicBigViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131296536)
    public FrameLayout flPic;
    @BindView(2131296623)
    public DynamicHeightImageView ivPic;
    @BindView(2131296624)
    public ImageView ivPlay;
    @BindView(2131296679)
    public LinearLayout llItemRoot;
    @BindView(2131297225)
    public TextView tvDuration;
    @BindView(2131297253)
    public TextView tvReadCount;
    @BindView(2131297260)
    public TextView tvSource;
    @BindView(2131297265)
    public TextView tvTitle;

    protected HomeListAdapter$PicBigViewHolder(View itemView) {
        super(itemView);
    }
}
