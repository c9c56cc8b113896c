/*
 * A LinearLayout that, after its normal layout, gives its first child four fifths and its second
 * child one fifth of the parent's measured height. It does this only when it has at least two
 * children and the parent has a positive measured height; any further children keep their own
 * heights. Setting the params requests another layout pass, which computes the same heights again.
 */
package com.zaltefen.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class WeatherLinearLayout extends LinearLayout {
    public WeatherLinearLayout(Context context) {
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
                    layoutParams.height = parentCanUseHeight *4/5;
                    child.setLayoutParams(layoutParams);
                    child = getChildAt(1);
                    layoutParams = (LayoutParams) child.getLayoutParams();
                    // Each share rounds down on its own: a height of 1002 gives 801 and 200, so
                    // the two add up to one pixel less than the parent.
                    layoutParams.height = parentCanUseHeight *1/5;
                    child.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public WeatherLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
