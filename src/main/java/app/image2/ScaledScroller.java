/*
 * A Scroller whose startScroll durations are multiplied by scaleFactor. Flings and other timing
 * are left unchanged.
 */
package app.image2;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    public double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is cut toward zero, so 250 ms with a factor of 1.5 gives 375. A factor of 0
        // gives a zero duration.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }

    public double getScaleFactor() {
        return scaleFactor;
    }
}
