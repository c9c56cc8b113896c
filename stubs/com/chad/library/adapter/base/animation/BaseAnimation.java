// Stand-in for BaseRecyclerViewAdapterHelper 3's item animation: the animators to run on an item
// view as it appears.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] animators(View view);
}
