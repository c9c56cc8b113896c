/*
 * Draws a fog frame on each call. The view is cleared, the grey background is filled, and four
 * translucent rounded bands are painted across the lower half. A per-frame offset moves the bands,
 * and a 0 to 1 level, animated for one second on start and on end, scales their opacity.
 */
package app.weather.effects;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zaltefen.weather.views.DynamicWeatherView;

/**
 * Fog: grey sky with four soft bands drifting right in the lower half, the lower ones thicker and
 * faster. The bands fade in on start and out on end.
 */
public class FogEffect extends BaseEffect {
    public Paint paint;
    /**
     * Grows by 0.5 on every drawn frame and is never reset.
     */
    public float offset;
    /**
     * The fade factor from 0 to 1, written by the animator and read by the next frame.
     */
    public float level;

    public FogEffect(Context context) {
        super(context);
        setBackgroundColor(0xff8e99a6);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
        canvas.drawColor(getBackgroundColor());
        // Before the view reports its size the width is 0, and the modulo below would give NaN.
        if (getWidth() == 0) {
            return;
        }
        offset += 0.5f;
        // Bands are an eighth of the height and start 0.8 band heights apart, so they overlap. For
        // a height of 800 the bands are 100 high with tops at 400, 480, 560 and 640.
        float bandHeight = getHeight() / 8f;
        for (int i = 0; i < 4; i++) {
            float top = getHeight() / 2f + i * bandHeight * 0.8f;
            // Each band is as long as the view and drawn twice, one width apart, so it wraps.
            float x = (offset * (i + 1)) % getWidth();
            // At full level the alphas are 30, 45, 60 and 75 for bands 0 to 3.
            paint.setAlpha((int) (level * (30 + 15 * i)));
            // Each copy spans 0.9 widths: from x − W to x − 0.1W, and from x to x + 0.9W. This
            // leaves a gap of 0.1W between them.
            canvas.drawRoundRect(x - getWidth(), top, x - getWidth() * 0.1f, top + bandHeight, bandHeight / 2, bandHeight / 2, paint);
            canvas.drawRoundRect(x, top, x + getWidth() * 0.9f, top + bandHeight, bandHeight / 2, bandHeight / 2, paint);
        }
    }

    @Override
    public void startAnimation(DynamicWeatherView view, int level) {
        super.startAnimation(view, level);
        // Fades in from 0 to 1 and slows toward the end.
        animateLevel(0f, 1f, new DecelerateInterpolator(), null);
    }

    @Override
    public void endAnimation(DynamicWeatherView view, Animator.AnimatorListener listener) {
        super.endAnimation(view, listener);
        // Fades out from 1 to 0 and speeds up. The caller's listener is attached to this animator,
        // so it hears when the fade ends.
        animateLevel(1f, 0f, new AccelerateInterpolator(), listener);
    }

    private void animateLevel(float from, float to, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // Both fades last 1000 ms.
        animator.setDuration(1000);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> level = (float) animation.getAnimatedValue());
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
