/*
 * ViewPager whose swiping can be turned off. While canSlide is false, both touch hooks return
 * false, so the pager neither intercepts nor handles swipes.
 */
package com.zaltefen.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 *
 */

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public boolean canSlide = true;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canSlide) {
            try {
                // An IllegalArgumentException from the base handling is printed and the event
                // reported as unhandled rather than thrown.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canSlide) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return false;
        }
    }

    public void setCanSlide(boolean canSlide){
        this.canSlide=canSlide;
    }
}
