/*
 * Animated rain scene on a BaseEffect. A weather icon slides in along the bottom, short lines fall
 * at a wind angle, and optional streak paths grow and thin out every five seconds. Optional
 * circles fall as snow. generateElements places drops, streak paths and snowflakes relative to the
 * view's current width and height. onDraw both paints and advances every element, so each frame
 * moves them one step. startAnimation and endAnimation drive offsetX and progress through
 * ValueAnimators, and endAnimation cancels the repeating streak task.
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
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.DynamicWeatherView;

import app.weather.effects.BaseEffect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;

public class RainType extends BaseEffect {
    /**
     * Number of raindrops, and also the number of snowflakes generateElements creates.
     */
    @RainLevel
    public int raindrops = 10;
    /**
     * Wind angle in degrees from vertical: x moves by sin(angle) and y by cos(angle), so 0 falls
     * straight down and positive values lean right.
     */
    @WindLevel
    public int angle = 20;
    public Bitmap icon;


    public Paint paint;
    /**
     * Each enable setter also replaces the background color, so the one called last decides it.
     */
    public boolean streaksEnabled = false, snowEnabled = false;

    public Path midPath, farPath, mainPath;
    public PathMeasure mainMeasure, midMeasure, farMeasure;
    public float mainLength, midLength, farLength;
    public Path mainSegment, midSegment, farSegment;
    /**
     * Streak growth fraction from 0 to 1, set by the animator the update task starts; streaks are
     * drawn only while it is below 1.
     */
    public float progress;


    /**
     * Kept so endAnimation can remove the self-reposting task from the view's queue.
     */
    public Runnable updateTask;
    public DynamicWeatherView weatherView;

    /**
     * Icon's x position, driven by the slide-in and slide-out animators.
     */
    public float offsetX;
    public Matrix matrix;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RainLevel {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WindLevel {

    }

    public ArrayList<Raindrop> drops;
    public ArrayList<SnowType.Snowflake> snowflakes;

    /**
     * Reused as a loop variable in onDraw instead of a local.
     */
    public Raindrop currentDrop;
    public SnowType.Snowflake currentSnowflake;

    public RainType(Context context, @RainLevel int raindrops, @WindLevel int angle) {
        super(context);
        // Default background; setStreaksEnabled and setSnowEnabled each overwrite it.
        setBackgroundColor(-10385190);
        this.raindrops = raindrops;
        this.angle = angle;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Base width for drop lines; onDraw restores it after drawing the tapering streaks.
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        drops = new ArrayList<>();
        snowflakes = new ArrayList<>();

        matrix = new Matrix();
        icon = loadBitmap(icon, R.drawable.ic_weather_rain);

        mainSegment = new Path();
        mainMeasure = new PathMeasure();
        midSegment = new Path();
        midMeasure = new PathMeasure();
        farSegment = new Path();
        farMeasure = new PathMeasure();
    }


    // Builds the main streak path and two branches that split off from it at the origin.
    public final void initPaths(int originX, int originY) {
        // The main path follows 50 sorted random points. Each branch copies a prefix of those
        // points and then jumps to its own points further down, so it splits off partway along the
        // main path and not at the origin.
        mainPath = new Path();
        midPath = new Path();
        farPath = new Path();
        mainPath.moveTo(originX, originY);
        midPath.moveTo(originX, originY);
        farPath.moveTo(originX, originY);
        // Fifty distinct y offsets from [0, 400), sorted so the path only ever moves downward.
        int[] yValues = pickRandomDistinct(0, 400, 50);
        Arrays.sort(yValues);
        int[] xValues = new int[yValues.length];
        for (int i = 0; i < yValues.length; ++i) {
            // x tracks y with up to 16 px of jitter either way, so the main path runs at about 45
            // degrees down-right; e.g. y = 100 gives x between about 84 and 116.
            xValues[i] = (int) (yValues[i] + 16 - Math.random() * 32);
            mainPath.lineTo(xValues[i] + originX, yValues[i] + originY);
        }
        mainMeasure.setPath(mainPath, false);
        mainLength = mainMeasure.getLength();


        // The 20 distinct sorted values between indices 20 and 40 guarantee a gap of at least 20,
        // so pickRandomDistinct never returns null here; the same holds for indices 25 to 45
        // below.
        int[] yValuesMid = pickRandomDistinct(yValues[20], yValues[40], 20);
        Arrays.sort(yValuesMid);
        int[] xValuesMid = new int[yValuesMid.length];
        for (int i = 0; i < yValuesMid.length; ++i) {
            // Slope 0.5 keeps this branch closer to vertical than the main path, with the same
            // jitter.
            xValuesMid[i] = (int) (0.5f * yValuesMid[i] + 16 - Math.random() * 32);
        }
        // The branch reuses the main path's first 11 points (indices 0 to 10) and then continues
        // with its own 20.
        int[] xValuesMidAll = new int[11 + xValuesMid.length];
        System.arraycopy(xValues, 0, xValuesMidAll, 0, 11);
        System.arraycopy(xValuesMid, 0, xValuesMidAll, 11, xValuesMid.length);
        int[] yValuesMidAll = new int[11 + yValuesMid.length];
        System.arraycopy(yValues, 0, yValuesMidAll, 0, 11);
        System.arraycopy(yValuesMid, 0, yValuesMidAll, 11, yValuesMid.length);


        int[] yValuesFar = pickRandomDistinct(yValues[25], yValues[45], 20);
        Arrays.sort(yValuesFar);
        int[] xValuesFar = new int[yValuesFar.length];
        for (int i = 0; i < yValuesFar.length; ++i) {
            // Slope 1.5 makes this branch flatter, so it heads further right than the main path.
            xValuesFar[i] = (int) (1.5f * yValuesFar[i] + 16 - Math.random() * 32);
        }
        // The far branch shares the first 26 main points before diverging.
        int[] xValuesFarAll = new int[26 + xValuesFar.length];
        System.arraycopy(xValues, 0, xValuesFarAll, 0, 26);
        System.arraycopy(xValuesFar, 0, xValuesFarAll, 26, xValuesFar.length);
        int[] yValuesFarAll = new int[26 + yValuesFar.length];
        System.arraycopy(yValues, 0, yValuesFarAll, 0, 26);
        System.arraycopy(yValuesFar, 0, yValuesFarAll, 26, yValuesFar.length);


        for (int i = 0; i < xValuesMidAll.length; ++i) {
            midPath.lineTo(xValuesMidAll[i] + originX, yValuesMidAll[i] + originY);
        }
        for (int i = 0; i < xValuesFarAll.length; ++i) {
            farPath.lineTo(xValuesFarAll[i] + originX, yValuesFarAll[i] + originY);
        }

        // These lengths scale how much of each path onDraw reveals for a given progress.
        midMeasure.setPath(midPath, false);
        midLength = midMeasure.getLength();


        farMeasure.setPath(farPath, false);
        farLength = farMeasure.getLength();


    }


    @Override
    public void onDraw(Canvas canvas) {
        clearCanvas(canvas);
        canvas.drawColor(getBackgroundColor());
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        // Each path is shown from its start up to progress times its own length, and the stroke
        // thins from 14 px toward 0; e.g. at progress 0.25 the main path shows its first quarter
        // at width 10.5. At progress 1 nothing is drawn until the next run resets it.
        if (streaksEnabled) {
            if (progress < 1) {
                float mainStop = mainLength * progress;
                mainSegment.reset();
                // startWithMoveTo is true, so each extracted segment begins with its own moveTo.
                mainMeasure.getSegment(0, mainStop, mainSegment, true);
                paint.setStrokeWidth(14 * (1 - progress));
                canvas.drawPath(mainSegment, paint);

                float midStop = midLength * progress;
                midSegment.reset();
                midMeasure.getSegment(0, midStop, midSegment, true);
                paint.setStrokeWidth(14 * (1 - progress));
                canvas.drawPath(midSegment, paint);

                float farStop = farLength * progress;
                farSegment.reset();
                farMeasure.getSegment(0, farStop, farSegment, true);
                paint.setStrokeWidth(14 * (1 - progress));
                canvas.drawPath(farSegment, paint);
            }

        }
        paint.setStrokeWidth(5);


        matrix.reset();
        // At 20% scale, the y offset puts the scaled bitmap's bottom edge 2 px below the view's
        // bottom.
        matrix.postScale(0.2f, 0.2f);
        matrix.postTranslate(offsetX, getHeight() - icon.getHeight() * 0.2f + 2);

        canvas.drawBitmap(icon, matrix, paint);
        // Each drop is a line whose length equals its speed, pointing along the wind angle, drawn
        // at its own alpha.
        for (int i = 0; i < drops.size(); ++i) {
            currentDrop = drops.get(i);
            paint.setAlpha(currentDrop.alpha);
            canvas.drawLine(currentDrop.x, currentDrop.y, (float) (currentDrop.x + currentDrop.speed * Math.sin(angle * Math.PI / 180)), (float) (currentDrop.y + currentDrop.speed * Math.cos(angle * Math.PI / 180)), paint);
        }
        // Movement happens after all drops are drawn: each step is speed plus drift along the wind
        // direction, truncated to int.
        for (int i = 0; i < drops.size(); ++i) {
            currentDrop = drops.get(i);
            currentDrop.x = (int) (currentDrop.x + (currentDrop.speed + currentDrop.drift) * Math.sin(angle * Math.PI / 180));
            currentDrop.y = (int) (currentDrop.y + (currentDrop.speed + currentDrop.drift) * Math.cos(angle * Math.PI / 180));
            // A drop that leaves the right or bottom edge respawns between width/3 and 4/5 width
            // and between half and 4/5 height; that left bound differs from the width/4 used at
            // generation.
            if (currentDrop.x > getWidth() || currentDrop.y > getHeight()) {
                currentDrop.x = getRandom(getWidth() / 3, getWidth() - getWidth() / 5);
                currentDrop.y = getRandom(getHeight() / 2, getHeight() - getHeight() / 5);
            }
        }

        if (snowEnabled) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < snowflakes.size(); ++i) {
                currentSnowflake = snowflakes.get(i);
                // Alpha rises with depth below mid-height, from 0 at height/2 to about 127 at the
                // bottom edge.
                paint.setAlpha((int) ((currentSnowflake.y - getHeight() / 2) / (float) getHeight() * 255));
                canvas.drawCircle(currentSnowflake.x, currentSnowflake.y, currentSnowflake.radius, paint);
            }
            for (int i = 0; i < snowflakes.size(); ++i) {
                currentSnowflake = snowflakes.get(i);
                // Flakes drift 1 px right and fall by speed each frame. Once they are more than
                // two radii below the bottom, they restart at mid-height at a random x from
                // width/4 to width.
                currentSnowflake.x += 1;
                currentSnowflake.y += (currentSnowflake.speed);
                if (currentSnowflake.y > getHeight() + currentSnowflake.radius * 2) {
                    currentSnowflake.x = getRandom(getWidth() / 4, getWidth());
                    currentSnowflake.y = getHeight() / 2;
                }
            }
        }


    }

    public void setStreaksEnabled(boolean streaksEnabled) {
        this.streaksEnabled = streaksEnabled;
        // The color changes even when the flag is being turned off.
        setBackgroundColor(-9336869);
    }

    public void setSnowEnabled(boolean snowEnabled) {
        this.snowEnabled = snowEnabled;
        setBackgroundColor(-11102248);
    }

    // Picks count distinct random values from [minValue, maxValue), or null if the range is too small.
    public final int[] pickRandomDistinct(int minValue, int maxValue, int count) {
        int max = maxValue - minValue;
        if (count > max + 1 || max < 0) {
            return null;
        }

        int[] result = new int[count];
        int cur = 0;
        while (cur < count) {
            // Rejection sampling draws until count distinct values are found, so a count close to
            // the range size can take many draws.
            int value = (int) (Math.random() * max) + minValue;
            boolean exist = false;
            for (int i = 0; i < count; ++i) {
                if (value == result[i]) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                result[cur] = value;
                ++cur;
            }
        }

        return result;

    }

    @Override
    public void generateElements() {
        // Clearing first makes repeated calls replace the drops instead of adding to them.
        drops.clear();
        for (int i = 0; i < raindrops; ++i) {
            // The arguments are x and y in the lower-middle region, speed of 10 to 20 dp in
            // pixels, drift of 1 to 3 and alpha of 20 to 100.
            Raindrop drop = new Raindrop(getRandom(getWidth() / 4, getWidth() - getWidth() / 5), getRandom(getHeight() / 2, getHeight() - getHeight() / 5), getRandom(dp2px(10f), dp2px(20f)), getRandom(1, 3), getRandom(20, 100));
            drops.add(drop);
        }
        // Every streak starts from one third of the width and half the height.
        initPaths(getWidth() / 3, getHeight() / 2);

        snowflakes.clear();
        // Snowflakes reuse the raindrop count and spawn region; they are only drawn when snow is
        // enabled.
        for (int i = 0; i < raindrops; ++i) {
            SnowType.Snowflake snowflake = new SnowType.Snowflake(getRandom(getWidth() / 4, getWidth() - getWidth() / 5), getRandom(getHeight() / 2, getHeight() - getHeight() / 5), getRandom(dp2px(1f), dp2px(6f)), getRandom(1, 5));
            snowflakes.add(snowflake);
        }

    }

    @Override
    public void startAnimation(final DynamicWeatherView view, int level) {
        super.startAnimation(view, level);
        weatherView = view;
        // The icon slides from one scaled width past the left edge to where its right edge meets
        // the view's right edge, overshooting slightly before settling.
        ValueAnimator animator = ValueAnimator.ofFloat(-icon.getWidth() * 0.2f, getWidth() - icon.getWidth() * 0.2f);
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
        // The task replays the streak growth (progress from 0 to 1 over 500 ms) and reposts itself
        // every 5 s. It is stored in updateTask so endAnimation can remove it.
        view.post(updateTask = new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(500);
                animator.setRepeatCount(0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue();
                    }
                });
                animator.start();
                view.postDelayed(updateTask, 5 * 1000);
            }
        });
    }

    @Override
    public void endAnimation(DynamicWeatherView view, Animator.AnimatorListener listener) {
        super.endAnimation(view, listener);
        // Only stops future runs; a streak animator that is already running plays to its end.
        view.removeCallbacks(updateTask);
        // Slides the icon from its resting x to the right edge, accelerating. The caller's
        // listener is attached so it learns when the slide-out finishes.
        ValueAnimator animator = ValueAnimator.ofFloat(getWidth() - icon.getWidth() * 0.2f, getWidth());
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
     * Non-static inner class, so each drop holds a reference to its RainType.
     */
    public class Raindrop {
        public int x;
        public int y;
        /**
         * Also the drawn line length, so faster drops draw longer lines.
         */
        public int speed;
        /**
         * Extra per-frame movement on top of speed; it is not part of the drawn line.
         */
        public int drift;
        public int alpha;

        public Raindrop(int x, int y, int speed, int drift, int alpha) {
            this.x = x;
            this.y = y;
            this.speed = speed;
            this.drift = drift;
            this.alpha = alpha;
        }
    }
}
