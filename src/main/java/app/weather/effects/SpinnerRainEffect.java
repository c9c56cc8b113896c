/*
 * Draws a wind scene: two layered wave hills whose height follows `level`, a three-bladed turbine
 * standing on each hill, and a cluster of circles drifting across the upper area. `onSizeChanged`
 * builds the blade, mast and gradient shapes from the view height, and `onDraw` places them each
 * frame from the animated fields `level`, `position` and `rotation`. `startAnimation` raises
 * `level` and starts the endless drift of `position`, while `endAnimation` stops the drift and
 * sinks `level` to -1. The spin speed comes from the `config.getSpeed()` text parsed on every
 * turbine draw.
 */
package app.weather.effects;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.zaltefen.weather.views.DynamicWeatherView;

import app.weather.util.DisplayUtils;

public class SpinnerRainEffect extends BaseEffect {
    public Path waveBackPath;
    public Path wavePath;
    public Paint p;
    /**
     * Spin angle in whole turns (0 to 1), shared by both turbines and advanced on each
     * `drawAlongPath` call, so it moves twice per frame.
     */
    public float rotation;
    public Path bladePath = new Path();
    public Path tipPath = new Path();
    /**
     * Mast height before scaling, set to 4 × (height / 32) in `onSizeChanged`.
     */
    public float bladeLength;
    public float position;
    public float[] pathPoint;
    public PathMeasure pathMeasure;
    public float[] tangent;
    /**
     * Wave height factor: 0 to 1 while rising (briefly above 1 from the overshoot), down to -1
     * while ending.
     */
    public float level;
    public String speedText;
    public Path circlesPath;
    public Shader gradientShader;
    /**
     * Vertical gap in pixels between the stacked circles, 32 dp.
     */
    public float offset = 0.0f;
    public ValueAnimator animatorPosition;

    public SpinnerRainEffect(Context context, EffectConfig config) {
        super(context);
        setBackgroundColor(0xff6d8db1);
        wavePath = new Path();
        waveBackPath = new Path();
        p = new Paint();
        pathPoint = new float[2];
        tangent = new float[2];
        pathMeasure = new PathMeasure();
        speedText = config.getSpeed();
        circlesPath = new Path();
        offset = DisplayUtils.dpToPxRounded(context, 32);
    }

    @Override
    public void onDraw(Canvas canvas) {
        p.reset();
        p.setColor(0xff59789d);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);

        drawBackground(canvas);
        canvas.drawColor(getBackgroundColor());

        p.setAlpha(100);
        waveBackPath.reset();
        // With height 700 and level 1, the back wave starts at y = 700 - 200 = 500 on the right
        // edge and ends at 570 on the left; the integer division happens before multiplying by
        // `level`.
        waveBackPath.moveTo(getWidth(), getHeight() - getHeight()*2/7 * level);
        waveBackPath.rQuadTo(-getWidth()/2, -20 * level, -getWidth(), getHeight()/10 * level);
        waveBackPath.lineTo(0, getHeight());
        waveBackPath.lineTo(getWidth(), getHeight());
        waveBackPath.close();
        canvas.drawPath(waveBackPath, p);


        p.setAlpha(255);
        wavePath.reset();
        wavePath.moveTo(0, getHeight() - getHeight()*2/7 * level);
        wavePath.rQuadTo(getWidth()/2, -20 * level, getWidth(), getHeight()/10 * level);
        wavePath.lineTo(getWidth(), getHeight());
        wavePath.lineTo(0, getHeight());
        wavePath.close();
        // Turbines go on after the back wave but before the front wave is filled, so the front
        // fill covers the foot of both masts.
        drawAlongPath(canvas, wavePath, 0.6f * level, 1.0f);
        drawAlongPath(canvas, waveBackPath, 0.15f * level, 0.4f);


        p.reset();
        p.setColor(0xff59789d);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(wavePath, p);

        p.setShader(gradientShader);
        circlesPath.reset();
        // `position` runs from -0.2 to 1.2, so the cluster starts and ends fully outside the view
        // width.
        circlesPath.addCircle(getWidth() * position, getHeight() * 4/10f - offset, getHeight()/22, Path.Direction.CW);
        circlesPath.addCircle(getWidth() * position, getHeight() * 4/10f, getHeight()/22, Path.Direction.CW);
        circlesPath.addCircle(getWidth() * position - getHeight()/19, getHeight() * 4/10f - offset * 2f/3f, getHeight()/26, Path.Direction.CW);
        circlesPath.addCircle(getWidth() * position + getHeight()/20, getHeight() * 4/10f - offset * 2f/3f, getHeight()/30, Path.Direction.CW);

        canvas.drawPath(circlesPath, p);
    }

    public final void drawAlongPath(Canvas canvas, Path path, float position, float scale) {
        // Saving first lets `restoreToCount` undo the translate, scale and three rotations
        // together, so the next turbine starts from the untransformed canvas.
        int layer = canvas.save();

        pathMeasure.setPath(path, false);
        // Calculate the x,y coordinates of the point at a certain distance
        pathMeasure.getPosTan(getWidth() * position, pathPoint, tangent);
        // The mast runs from y = 0 down to `bladeLength`, so this shift puts its foot exactly on
        // the path point; the blades then turn around the mast top.
        canvas.translate(pathPoint[0], pathPoint[1] - bladeLength * scale);
        canvas.scale(scale, scale);

        p.setStyle(Paint.Style.FILL);
        p.setColor(0xffffffff);
        canvas.drawPath(tipPath, p);

        canvas.rotate(rotation * 360);
        // Spin speed follows the configured speed, but never drops below 0.75
        float speed = 0;
        try {
            // A null or non-numeric text throws here, leaving speed at 0, which the clamp below
            // lifts to 0.75.
            speed = Float.valueOf(speedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        speed = Math.max(speed, 0.75f);
        // With speed 5 this adds 0.001 of a turn per call, so a full turn takes 1000 calls.
        rotation += 0.0002f * speed;
        if (rotation > 1) {
            rotation = 0;
        }

        p.setStyle(Paint.Style.FILL);
        canvas.drawPath(bladePath, p);
        canvas.rotate(120);
        canvas.drawPath(bladePath, p);
        canvas.rotate(120);
        canvas.drawPath(bladePath, p);
        canvas.restoreToCount(layer);

    }

    @Override
    public void onSizeChanged() {
        // Fades from opaque white at the top to transparent at 40% height, where the lowest circle
        // is centered.
        gradientShader = new LinearGradient(getWidth()/2, 0, getWidth()/2, getHeight() * 4/10f, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        float scale = getHeight() / 32f;

        bladePath.reset();
        // With height 640: scale is 20, r is 4, o is 6.4, and the blade tip reaches y = -46.4
        // above the hub.
        float r = 0.2f * scale;
        float o = 1.6f * r;
        float arc1Left = -r;
        float arc1Top = -r - o;
        float arc1Right = r;
        float arc1Bottom = r - o;
        RectF firstPetal = new RectF(arc1Left, arc1Top, arc1Right, arc1Bottom);
        // A half circle of radius r centered o above the hub forms the blade root; the two curves
        // then rise to the point and back to the arc start.
        bladePath.addArc(firstPetal, 0, 180);
        bladePath.quadTo(-r * 1, -2 * scale * 0.5f - o, 0, -2 * scale - o);
        bladePath.quadTo(1 * r, -2 * scale * 0.5f - o, r, -o);
        bladePath.close();

        tipPath.reset();
        tipPath.moveTo(0, 0);
        bladeLength = 4*scale;
        // The mast is 4 px wide at the top, widening to 2r at its foot.
        tipPath.lineTo(2, 0);
        tipPath.lineTo(r, bladeLength);
        tipPath.lineTo(-r, bladeLength);
        tipPath.lineTo(-2, 0);
        tipPath.close();
    }

    @Override
    public void startAnimation(DynamicWeatherView dynamicWeatherView, int level) {
        super.startAnimation(dynamicWeatherView, level);

        // Linear and repeating for 30 s, so the cluster crosses at constant speed and restarts
        // from the left.
        animatorPosition = ValueAnimator.ofFloat(-0.2f, 1.2f);
        animatorPosition.setDuration(30 * 1000);
        animatorPosition.setRepeatCount(ValueAnimator.INFINITE);
        animatorPosition.setInterpolator(new LinearInterpolator());
        animatorPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPosition((float) animation.getAnimatedValue());
            }
        });
        animatorPosition.start();

        ValueAnimator animatorLevel = ValueAnimator.ofFloat(0f, 1f);
        animatorLevel.setDuration(1000);
        animatorLevel.setRepeatCount(0);
        // The overshoot pushes `level` slightly past 1 before settling, so the hills rise a little
        // too high and then drop back.
        animatorLevel.setInterpolator(new OvershootInterpolator());
        animatorLevel.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLevel((float) animation.getAnimatedValue());
            }
        });
        animatorLevel.start();
    }

    @Override
    public void endAnimation(DynamicWeatherView dynamicWeatherView, Animator.AnimatorListener listener) {
        super.endAnimation(dynamicWeatherView, listener);
        // The cloud's endless crossing ends with the effect.
        animatorPosition.cancel();

        // At level -1 the hill tops sit 2/7 of the height below the bottom edge, so the hills sink
        // out of view; negative distances in `getPosTan` are pinned to the path start.
        ValueAnimator animatorLevel = ValueAnimator.ofFloat(1.f, -1f);
        animatorLevel.setDuration(1000);
        animatorLevel.setRepeatCount(0);
        animatorLevel.setInterpolator(new AccelerateInterpolator());
        animatorLevel.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLevel((float) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            // Attached to the level animator, so the caller is told when the sinking finishes.
            animatorLevel.addListener(listener);
        }
        animatorLevel.start();
    }

    private void setPosition(float position) {
        this.position = position;
    }

    private void setLevel(float level) {
        this.level = level;
    }
}
