/*
 * Base fragment that wraps subclass content in a shared layout with an optional head bar and ties
 * extra resources to its lifecycle. onAttach stores the host activity. onCreateView builds the
 * frame, asks the subclass for content and may register with the event bus. onDestroy cancels the
 * toast, clears the main-thread handler and unregisters.
 */
package app.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltefen.common.R;
import com.zaltefen.common.base.CommonBaseActivity;
import com.zaltefen.common.view.HeadBar;

import util.eventbus.EventBusHelper;

public class BaseFragment extends Fragment {
    public Handler handler = new Handler(Looper.getMainLooper());
    public CommonBaseActivity activity;
    public Toast toast;
    public LinearLayout rootLayout;
    //头部栏
    public HeadBar headBar;

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a CommonBaseActivity.
        activity = (CommonBaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_fragment_base, container, false);
        rootLayout = rootView.findViewById(R.id.baseFragmentRootLayout);
        headBar = rootView.findViewById(R.id.baseFragmentHeadBar);
        View vLine = rootView.findViewById(R.id.baseFragmentVLine);
        if (showHeadBar()) {
            headBar.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else {
            headBar.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
        View contentView = createContentView(inflater);
        if (contentView != null) {
            // A null content view leaves rootLayout without subclass content; non-null content is
            // added at full width and height.
            rootLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (useEventBus()) {
            EventBusHelper.register(this);
        }
        return rootView;
    }


    public boolean showHeadBar() {
        return false;
    }

    // 由子类提供内容视图
    public View createContentView(LayoutInflater inflater) {
        // The base version throws a NullPointerException, so every subclass that reaches
        // onCreateView must override it.
        throw null;
    }


    @Override
    public void onDestroy() {
        if (toast != null) {
            toast.cancel();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, so posted work does not run
            // after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        // useEventBus must return the same value here as in onCreateView, or registration and
        // unregistration will not pair up.
        if (useEventBus()) {
            EventBusHelper.unregister(this);
        }
        super.onDestroy();

    }

    public boolean useEventBus() {
        return false;
    }
}
