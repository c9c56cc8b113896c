package com.zaltefen.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zaltefen.common.R$color;

import f.r.a.a.a.h_2;
import f.r.a.a.e.a;

/**
 * Forwards refresh and load-more events to a single DragListener. Both actions start disabled.
 */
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
        a_5(false);
        a(new f.r.a.a.e.c() {
            @Override
            public void a(h_2 refreshLayout) {
                // Events that arrive before setDragListener is called are dropped.
                if (dragListener != null) {
                    dragListener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
        a(new a() {
            @Override
            public void b(h_2 refreshLayout) {
                if (dragListener != null) dragListener.onLoadMore(PullToRefreshLayout.this);
            }
        });
        // Callers switch these on with setCanRefresh and setCanLoadMore.
        setCanRefresh(false);
        setCanLoadMore(false);
        // Header and footer are kept as fields so setLoaderColorMode can recolor them later.
        headerView = new ClassicsHeader(getContext());
        footerView = new ClassicsFooter(getContext());
        a(headerView);
        a(footerView);
        d(false);
        e(false);
        // This must run after the header and footer are created, because it dereferences both.
        setLoaderColorMode(ColorModel.Lighter);
    }
    private ViewGroup.LayoutParams getParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }
    /**
     * Returns this so the override keeps the SmartRefreshLayout return type.
     */
    @Override
    public SmartRefreshLayout b(int delayed, boolean success) {
        super.b(delayed, success);
        return this;
    }

    public void setCanLoadMore(boolean enabled) {
        c(enabled);
    }

    public void setCanRefresh(boolean enabled) {
        f(enabled);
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
            // Darker swaps the two color resources that Lighter uses.
            headerView.b(R$color.common_colorGray);
            headerView.d(R$color.common_colorBlack);
            footerView.b(R$color.common_colorGray);
            footerView.d(R$color.common_colorBlack);
        }
        // 浅色
        else {
            // Any mode other than Darker, including null, gets the lighter scheme.
            headerView.b(R$color.common_colorBlack);
            headerView.d(R$color.common_colorGray);
            footerView.b(R$color.common_colorBlack);
            footerView.d(R$color.common_colorGray);
        }
    }
}
