/*
 * Adds pull-to-refresh to the base fragment: initViews looks up the layout's refresh widget, each
 * pull calls refreshData, and setRefreshingState shows or hides the spinner. Subclass layouts must
 * contain the common_swiperefresh view.
 */
package app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaltefen.weather.R;

/**
 * A fragment that uses {@link SwipeRefreshLayout} to enable swipe-to-refresh behavior.
 */
public abstract class SwipeRefreshFragment extends BaseFragment {
    /**
     * Responsible for handling swipe-to-refresh.
     */
    public SwipeRefreshLayout refreshLayout;
    
    @Override
    public void initViews() {
        // Subclasses that override initViews must call this, or refreshLayout stays null and
        // setRefreshingState fails.
        initRefresh();
    }

    /**
     * 下拉控件的初始化方法
     */
    public final void initRefresh() {
        refreshLayout = findView(R.id.common_swiperefresh);
        //下拉监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull calls refreshData directly, bypassing the once-per-view guard of
                // tryLoadData, so every pull reloads.
                refreshData();
            }
        });
        //修改colorSchemeResources改变下拉刷新进度条的颜色
        refreshLayout.setColorSchemeResources(R.color.bottom_menu_normal);
    }


    /**
     * 改变控件的状态，是刷新还是不刷新
     */
    public void setRefreshingState(final boolean refreshing) {
        // Posting runs the change through the widget's UI thread queue, so callers need not be on
        // the main thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }
}
