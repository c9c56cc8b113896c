package f.j.a.b.a.a

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * Fades a view in from the given starting alpha to fully opaque over 300 ms.
 */
class a @JvmOverloads constructor(@JvmField val a: Float = 0f) : BaseAnimation {

    override fun animators(view: View): Array<Animator> {
        // Animates from the constructor's alpha, not the view's current alpha, so a visible view
        // jumps to that value first.
        return arrayOf<Animator>(ObjectAnimator.ofFloat(view, "alpha", a, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        })
    }
}
