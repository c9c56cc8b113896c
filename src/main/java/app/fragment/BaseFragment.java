/*
 * Gives subclass fragments a shared lifecycle: createContentView inflates the subclass layout,
 * runs initViews and then binds ButterKnife to the root view. Loading is deferred with two flags,
 * so refreshData runs once per created view, triggered by whichever of onViewCreated or
 * setUserVisibleHint(true) comes last, and onDestroyView clears the flags for the next view. Rx
 * subscriptions handed to addDisposable collect in one lazily created container that onDestroy
 * clears. The screen size is read in onCreate and the host activity is stored in onAttach.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaltefen.datasdk.rxutils.InterfaceBase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.common.log.Logger;

public abstract class BaseFragment extends app.common.ui.BaseFragment implements InterfaceBase {
    /**
     * Screen size in pixels, zero until onCreate runs initScreenSize.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    public Activity hostActivity = null;


    public Activity getHostActivity() {
        return hostActivity;
    }


    public View rootView;
    public Unbinder viewUnbinder;
    /**
     * viewCreated holds between onViewCreated and onDestroyView; dataLoaded records that
     * tryLoadData already ran refreshData for the current view.
     */
    public boolean viewCreated;
    public boolean dataLoaded;


    public void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // getActivity() must be non-null here, which holds when this is called from onCreate after
        // attach.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕适配的宽高
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.log("IMG", String.format("photo Suit w=%s h=%s", screenWidth, screenHeight));
    }

    /**
     * 尝试延迟加载数据
     */
    public final void tryLoadData() {
        // Visibility and view creation can arrive in either order, so both onViewCreated and
        // setUserVisibleHint call this and only the later call passes. The flag is set before
        // refreshData so a nested call cannot load twice.
        if (getUserVisibleHint() && !dataLoaded && viewCreated) {
            dataLoaded = true;
            refreshData();
        }
    }

    /**
     * Fragment用户可见时回调
     */
    public void onVisible() {
        // Runs on every visible hint, unlike refreshData, which runs once per view.
        loadData();
    }
    /**
     * Fragment用户不可见时回调
     */
    public void onInvisible() {
    }



    /**
     * 根据传入的布局ID填充View
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * Fragment可见时加载数据.
     */
    public abstract void loadData();

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    public abstract void refreshData();


    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout root's own layout params are not applied
        // against a container.
        rootView = inflater.inflate(getLayoutId(), null);
        // initViews runs before the ButterKnife bind, so subclass lookups there use findView on
        // the rootView assigned above.
        initViews();
        // The unbinder is kept so onDestroyView can release the bindings.
        viewUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Created on the first non-null add; null until then.
     */
    public CompositeDisposable disposables;

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public <T extends View> T findView(@IdRes int resId) {
        // rootView must already be set by createContentView; the result is cast to whatever view
        // type the caller assigns it to.
        return rootView.findViewById(resId);
    }

    /**
     * 将所有请求取消
     */
    @Override
    public void dispose() {
        // clear disposes every held subscription and empties the container, which stays usable for
        // later adds.
        if (disposables != null && disposables.size() > 0) {
            disposables.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreenSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled only when the fragment itself is destroyed, not when its
        // view is.
        dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets the next created view load again.
        dataLoaded = false;
        viewCreated = false;
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before tryLoadData so its view check passes.
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables != null) {
            // delete only takes the subscription out of the container without disposing it.
            disposables.delete(disposable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The one-time load is tried first, then onVisible or onInvisible follows from the stored
        // hint.
        if (isVisibleToUser) {
            tryLoadData();
        }
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

}
