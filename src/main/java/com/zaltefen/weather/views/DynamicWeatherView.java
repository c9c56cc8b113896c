/*
 * Shows an animated weather effect as this view's background and hands over between effects.
 * setType stores the requested effect in pending. If another effect is showing, setType starts
 * that effect's exit, and when the exit animation ends it shows whatever pending holds by then. So
 * of several requests made during one exit, only the last is shown. onDraw keeps a frame loop
 * going by scheduling the next frame after each draw.
 */
package com.zaltefen.weather.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltefen.datasdk.model.TDWeather;

import app.weather.effects.BaseEffect;

/**
 * Animated weather background: draws the current effect once per frame while not paused.
 * setType swaps effects: the old one plays its exit, then the new one (null = none) starts.
 */
public class DynamicWeatherView extends View {
    @Nullable
    private BaseEffect effect;
    @Nullable
    private BaseEffect pending;
    private boolean ending;
    private boolean paused;
    @Nullable
    private TDWeather originWeather;

    public DynamicWeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginWeather(TDWeather weather) {
        originWeather = weather;
    }

    public void setType(@Nullable BaseEffect type) {
        pending = type;
        // An exit already running picks up pending when it ends, and asking for the current effect
        // changes nothing.
        if (ending || type == effect) {
            return;
        }
        if (effect == null) {
            show(type);
            return;
        }
        ending = true;
        effect.endAnimation(this, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ending = false;
                show(pending);
            }
        });
    }

    private void show(@Nullable BaseEffect type) {
        effect = type;
        if (type != null) {
            // The width is 0 before the first layout; in that case onSizeChanged passes the size
            // once it is known.
            if (getWidth() > 0) {
                type.setSize(getWidth(), getHeight());
            }
            type.startAnimation(this, 0);
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (effect != null) {
            effect.setSize(w, h);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (effect != null && getWidth() > 0) {
            effect.draw(canvas);
            if (!paused) {
                postInvalidateOnAnimation();
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // onDraw stops scheduling frames while paused, so this redraw is what restarts the loop.
        invalidate();
    }

    public void destroy() {
        paused = true;
        effect = null;
        // With pending cleared, an exit that is still running ends by showing no effect.
        pending = null;
    }
}
