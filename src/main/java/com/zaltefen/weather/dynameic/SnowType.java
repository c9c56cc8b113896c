/*
 * Animated snow scene on a BaseEffect: a snow icon slides in along the bottom while circles fall
 * from top to bottom, fading in as they descend. generateElements scatters flakeCount flakes over
 * the whole view at its current size. onDraw paints every flake, then advances it and wraps it
 * back above the top. The start and end animations move the icon in and out through offsetX.
 */
package com.zaltefen.weather.dynameic;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.DynamicWeatherView;

import app.weather.effects.BaseEffect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class SnowType extends BaseEffect {

    public Bitmap icon;
    public Paint paint;
    public float offsetX;
    public Matrix matrix;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SnowLevel {

    }

    /**
     * Number of flakes generateElements creates; it also sets the upper bound of flake speed.
     */
    @SnowLevel
    public int flakeCount = 20;


    public ArrayList<Snowflake> flakes;

    public Snowflake currentFlake;

    /*构造函数*/
    public SnowType(Context context, @SnowLevel int snowLevel) {
        super(context);
        // Set once here; nothing else in this class changes the background.
        setBackgroundColor(-10309121);
        this.flakeCount = snowLevel;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);

        flakes = new ArrayList<>();
        matrix = new Matrix();
        icon = loadBitmap(icon, R.drawable.ic_weather_snow);

    }

    /*时时更新的绘图逻辑*/
    @Override
    public void onDraw(Canvas canvas) {
        clearCanvas(canvas);
        canvas.drawColor(getBackgroundColor());
        paint.setAlpha(255);

        matrix.reset();
        // At 25% scale but offset by only 23% of the bitmap's height, about 2% of the scaled icon
        // hangs below the bottom edge.
        matrix.postScale(0.25f, 0.25f);
        matrix.postTranslate(offsetX, getHeight() - icon.getHeight() * 0.23f);
        canvas.drawBitmap(icon, matrix, paint);
        for (int i = 0; i < flakes.size(); ++i) {
            currentFlake = flakes.get(i);
            // Alpha scales with y, from 0 at the top to 255 at the bottom edge; e.g. a flake at
            // half height draws at 127.
            paint.setAlpha((int) (currentFlake.y / (float) getHeight() * 255));
            canvas.drawCircle(currentFlake.x, currentFlake.y, currentFlake.radius, paint);
        }
        for (int i = 0; i < flakes.size(); ++i) {
            currentFlake = flakes.get(i);
            currentFlake.y += (currentFlake.speed);
            // A flake more than two radii below the bottom restarts two radii above the top at a
            // new random x, so it enters from off-screen.
            if (currentFlake.y > getHeight() + currentFlake.radius * 2) {
                currentFlake.y = 0 - currentFlake.radius * 2;
                currentFlake.x = getRandom(0, getWidth());
            }
        }
    }

    /*创建雪花*/
    @Override
    public void generateElements() {
        flakes.clear();
        for (int i = 0; i < flakeCount; ++i) {
            // The speed bound uses integer division: the default count of 20 gives 20 / 12 = 1,
            // and a count of 60 gives 5.
            Snowflake snowflake = new Snowflake(getRandom(0, getWidth()), getRandom(0, getHeight()), getRandom(dp2px(1f), dp2px(6f)), getRandom(1, (flakeCount / 12)));
            flakes.add(snowflake);
        }
    }


    @Override
    public void startAnimation(DynamicWeatherView view, int level) {
        super.startAnimation(view, level);
        // The icon slides in from one scaled width past the left edge until its right edge meets
        // the view's right edge, overshooting slightly.
        ValueAnimator animator = ValueAnimator.ofFloat(-icon.getWidth() * 0.25f, getWidth() - icon.getWidth() * 0.25f);
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = (float) animation.getAnimatedValue();
            }
        });
        animator.start();
    }

    @Override
    public void endAnimation(DynamicWeatherView view, Animator.AnimatorListener listener) {
        super.endAnimation(view, listener);
        // Slides the icon off to the right while accelerating, and attaches the caller's listener
        // so it hears when the slide-out ends.
        ValueAnimator animator = ValueAnimator.ofFloat(getWidth() - icon.getWidth() * 0.25f, getWidth());
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = (float) animation.getAnimatedValue();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Static, so RainType can create these without a SnowType instance.
     */
    public static class Snowflake {

        public int x;
        public int y;
        public int radius;
        /**
         * Pixels added to y each frame.
         */
        public int speed;

        public Snowflake(int x, int y, int radius, int speed) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.speed = speed;
        }

    }
}
