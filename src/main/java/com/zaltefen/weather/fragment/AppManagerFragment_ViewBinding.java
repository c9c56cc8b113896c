/*
 * Binds views from a layout root into AppManagerFragment fields and releases them again. The
 * constructor looks up five required views by id and expected type and assigns them to the target.
 * unbind nulls the same five fields and clears the target, so a second call throws.
 */
package com.zaltefen.weather.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.datasdk.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * AppManagerFragment绑定视图
 */
public class AppManagerFragment_ViewBinding implements Unbinder {
    public AppManagerFragment target;

    @UiThread //绑定视图
    public AppManagerFragment_ViewBinding(AppManagerFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view is of another
        // type. The quoted field name is used in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_tab_resident_recycler, "field 'recyclerView'", RecyclerView.class); // 应用列表
        target.app_install_count = Utils.findRequiredViewAsType(source, R.id.app_install_count, "field 'app_install_count'", TextView.class);//已安装应用数量
        target.app_install_total_memory = Utils.findRequiredViewAsType(source, R.id.app_install_total_memory, "field 'app_install_total_memory'", TextView.class);//占用了多少内存
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);//进度
        target.header_rl = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'header_rl'", RelativeLayout.class);//头部布局
    }

    @CallSuper //取消绑定
    @Override
    public void unbind() {
        AppManagerFragment target = this.target;
        // The target being null marks this binding as already released, so repeated unbinding
        // fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.app_install_count = null;
        target.app_install_total_memory = null;
        target.progress = null;
        target.header_rl = null;
    }
}
