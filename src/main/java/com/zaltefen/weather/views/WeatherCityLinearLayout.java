/*
 * A LinearLayout that, after its normal layout, sizes its first child to six eighths of the
 * parent's measured height, but only when it has at least two children and the parent already has
 * a positive measured height. Setting the layout params requests another layout pass, in which the
 * same height is computed again.
 */
package com.zaltefen.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class WeatherCityLinearLayout extends LinearLayout {
    public WeatherCityLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(getChildCount() >= 2) {
            ViewParent parent = getParent();
            if(parent != null){
                int parentCanUseHeight = ((ViewGroup)parent).getMeasuredHeight();
                if (parentCanUseHeight > 0) {
                    View child = getChildAt(0);
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    // Integer arithmetic rounds down: a parent height of 1000 gives 750, and 1001
                    // gives 6006/8 = 750.
                    layoutParams.height = parentCanUseHeight *6/8;
                    child.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public WeatherCityLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherCityLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
