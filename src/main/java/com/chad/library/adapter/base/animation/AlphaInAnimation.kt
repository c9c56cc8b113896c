package com.chad.library.adapter.base.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Fades a view in from the given starting alpha to fully opaque over 300 ms.
 */
class AlphaInAnimation @JvmOverloads constructor(@JvmField val mFrom: Float = 0f) : BaseAnimation {

    override fun animators(view: View): Array<Animator> {
        // Animates from the constructor's alpha, not the view's current alpha, so a visible view
        // jumps to that value first.
        return arrayOf<Animator>(ObjectAnimator.ofFloat(view, "alpha", mFrom, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        })
    }
}
