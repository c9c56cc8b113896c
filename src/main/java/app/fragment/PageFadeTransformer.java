/*
 * Fades ViewPager pages by their offset from the center: fully opaque at 0, fading linearly toward
 * ±1, and invisible beyond that.
 */
package app.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageFadeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { //左侧的页
            page.setAlpha(0);
        } else if (position <= 0) { //左侧到中心Alpha：0->1
            // For example, position -0.25 gives alpha 0.75.
            page.setAlpha(1 + position);
        } else if (position <= 1) {//中心到右侧Alpha：1->0
            page.setAlpha(1 - position);
        } else { //右侧的页
            page.setAlpha(0);
        }
        page.setTranslationX(position);
    }
}
