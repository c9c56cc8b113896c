/*
 * SmartRefreshLayout preset with a classic header and footer. The constructor turns off auto
 * load-more and overscroll, and disables both refresh and load-more until setCanRefresh or
 * setCanLoadMore turn them on. It forwards the library's refresh and load-more events to a single
 * DragListener; while none is set, events are dropped. setLoaderColorMode recolors the header and
 * footer, so both must exist before it is called.
 */
package com.zaltefen.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zaltefen.common.R;

public class PullToRefreshLayout extends SmartRefreshLayout {
    public interface DragListener {
        void onRefresh(PullToRefreshLayout controller);
        void onLoadMore(PullToRefreshLayout controller);
    }

    public enum ColorModel {
        Lighter, // 浅色
        Darker // 深色
    }

    public ClassicsHeader headerView;
    public ClassicsFooter footerView;
    public DragListener dragListener;


    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load-more then starts only from an explicit pull, not when the list reaches its end.
        setEnableAutoLoadMore(false);
        // Each forwarded event passes this layout, so the listener can end the refresh or
        // load-more itself.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (dragListener != null) {
                    dragListener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (dragListener != null) dragListener.onLoadMore(PullToRefreshLayout.this);
            }
        });
        setCanRefresh(false);
        setCanLoadMore(false);
        // Header and footer must be created before setLoaderColorMode below, which uses both.
        headerView = new ClassicsHeader(getContext());
        footerView = new ClassicsFooter(getContext());
        setRefreshHeader(headerView);
        setRefreshFooter(footerView);
        setEnableOverScrollBounce(false);
        setEnableOverScrollDrag(false);
        // Starts in the light scheme; callers can switch to Darker later.
        setLoaderColorMode(ColorModel.Lighter);
    }
    private ViewGroup.LayoutParams getParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }
    /**
     * Returns this layout.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        super.finishRefresh(delayed, success, noMoreData);
        return this;
    }

    public void setCanLoadMore(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    public void setCanRefresh(boolean enabled) {
        setEnableRefresh(enabled);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /**
     * 设置头部和底部的配色（浅色/深色）
     */
    public void setLoaderColorMode(PullToRefreshLayout.ColorModel mode) {
        // 深色
        if (mode == ColorModel.Darker) {
            // Darker uses a gray accent on a black primary for both header and footer.
            headerView.setAccentColorId(R.color.common_colorGray);
            headerView.setPrimaryColorId(R.color.common_colorBlack);
            footerView.setAccentColorId(R.color.common_colorGray);
            footerView.setPrimaryColorId(R.color.common_colorBlack);
        }
        // 浅色
        else {
            // Lighter swaps them: a black accent on a gray primary.
            headerView.setAccentColorId(R.color.common_colorBlack);
            headerView.setPrimaryColorId(R.color.common_colorGray);
            footerView.setAccentColorId(R.color.common_colorBlack);
            footerView.setPrimaryColorId(R.color.common_colorGray);
        }
    }
}
