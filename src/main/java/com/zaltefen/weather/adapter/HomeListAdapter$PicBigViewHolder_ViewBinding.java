/*
 * Connects a big-picture row holder to its views: the constructor looks up each id in the row view
 * and stores the typed view in the holder's field, and unbind clears them again. The holder's
 * fields are usable only after this constructor has run, and unbind may be called once per
 * binding.
 */
package com.zaltefen.weather.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.DynamicHeightImageView;

public class HomeListAdapter$PicBigViewHolder_ViewBinding implements Unbinder {
    public HomeListAdapter$PicBigViewHolder target;

    @UiThread
    public HomeListAdapter$PicBigViewHolder_ViewBinding(HomeListAdapter$PicBigViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view found has another type;
        // the quoted field name goes into that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", DynamicHeightImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.flPic = Utils.findRequiredViewAsType(source, R.id.fl_pic, "field 'flPic'", FrameLayout.class);
        target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
        target.llItemRoot = Utils.findRequiredViewAsType(source, R.id.ll_item_root, "field 'llItemRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeListAdapter$PicBigViewHolder target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target first is what makes a later unbind fail; nulling each field afterwards
        // stops the holder from keeping the views alive.
        this.target = null;
        target.tvTitle = null;
        target.tvDuration = null;
        target.ivPic = null;
        target.ivPlay = null;
        target.tvSource = null;
        target.flPic = null;
        target.tvReadCount = null;
        target.llItemRoot = null;
    }
}
