/*
 * Draws a filled sine wave whose phase shifts on every frame, so the wave appears to flow. The
 * constructor reads the RadarWaveView attributes, sets the baseline to one amplitude, prepares the
 * path and paint and builds an endless animator whose updates only invalidate. Each draw lowers
 * the phase and rebuilds the path from samples across the width, filling either from the curve
 * down or from a mirrored curve up, depending on fillMode. onSizeChanged fits one wave period to
 * the width. The animator runs only when autoStart is set and is cancelled on detach.
 */
package com.zaltefen.weather.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zaltefen.weather.R;

public class WaveViewBySinCos extends View {
    public Context context;
    public   Path path;
    public   Paint paint;
    public  ValueAnimator animator;
    public int waveColor;
    // 水波震幅
    public  int amplitude;
    // 水波纹角速度
    public  double  angularFrequency;
    // 偏移量
    public  double phaseOffset;
    // 垂直偏移量
    public int baseline;
    // 位相，调节波纹变化
    public  float phase;
    /**
     * 每次绘制的相位步进
     * 值越大越快
     */
    public  float speed;

    /** 水面绘制方向 */
    public int orientation;
    /** 水面填充模式 */
    public int fillMode;
    /** 是否自动开始 */
    public boolean autoStart;

    public WaveViewBySinCos(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Default colour and speed; readAttributes keeps these when the attributes are absent.
        waveColor = 0xAAFF7E37;
        speed = 3;
        this.context = context;
        readAttributes(attributeSet);
        // Raising the centre line by one amplitude keeps the curve between 0 and 2 * amplitude;
        // with amplitude 20 px the top-fill crest touches y = 0 and the trough sits at y = 40.
        baseline = amplitude;
        initPaint();
        // Builds the animator here, so it already exists when onAttachedToWindow and
        // onDetachedFromWindow use it.
        startAnimation();
    }


    public final void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.RadarWaveView);
        // The defaults are orientation 0, fill mode 1 (top), amplitude 10 dp, offset 0, no auto
        // start.
        orientation = array.getInt(R.styleable.RadarWaveView_waveOrientation,0);
        fillMode = array.getInt(R.styleable.RadarWaveView_waveFillMode,1);
        amplitude = array.getDimensionPixelOffset(R.styleable.RadarWaveView_waveAmplitude,dpToPx(10));
        waveColor = array.getColor(R.styleable.RadarWaveView_waveColor, waveColor);
        speed = array.getFloat(R.styleable.RadarWaveView_waveSpeed,speed);
        phaseOffset = array.getFloat(R.styleable.RadarWaveView_wavePhaseOffset,0);
        autoStart = array.getBoolean(R.styleable.RadarWaveView_waveAutoStart,false);
        // Returns the TypedArray for reuse; it must not be read after this.
        array.recycle();
    }

    public final void initPaint() {
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setColor(waveColor);

    }

    /**
     * 从上到下画
     */
    public final void drawWaveTop(Canvas canvas) {
        // Lowering the phase each frame moves the crests toward larger x; the default speed 3
        // steps 0.03 rad per frame.
        phase -= (speed / 100);
        // 画水波
        path.reset();
        // 将移动和画线的起点放在View的左上角
        path.moveTo(0, 0);
        // Samples every 20 px; with angularFrequency = 2π/width one full wave spans the width, and
        // phaseOffset is in units of π, so 0.5 shifts the wave by a quarter period.
        for (float i = 0; i <= getWidth(); i = i + 20) {
            // v=Asin
            // (wx+o)+h，w是角速度，x是相对起始位置的偏移量，o是初相时x的偏移量，h是波峰偏移量也是震幅
            path.lineTo(i, (float) (amplitude * Math.sin(angularFrequency * i + phase + (phaseOffset * Math.PI)) + baseline));
        }
        // Closing through the bottom corners fills the area from the curve down to the bottom
        // edge.
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }


    /**
     * 从下到上画
     */
    public final void drawWaveBottom(Canvas canvas) {
        phase -= (speed / 100);
        // 画水波
        path.reset();
        // 将移动和画线的起点放在View的左下角
        path.moveTo(0, getHeight());
        // Mirrors the same curve from the bottom edge, y = height - (amplitude * sin(...) +
        // baseline), and fills up to the top edge.
        for (float i = 0; i <= getWidth(); i = i + 20) {
            // v=Asin
            // (wx+o)+h，w是角速度，x是相对起始位置的偏移量，o是初相时x的偏移量，h是波峰偏移量也是震幅
            path.lineTo(i, (float) getHeight() - (float) (amplitude * Math.sin(angularFrequency * i + phase + (phaseOffset * Math.PI)) + baseline));
        }
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Orientations 0 and 1 both choose a painter by fillMode; any other orientation or fill
        // mode draws nothing.
        switch (orientation){
            case 0:
                drawWaveByFill(canvas);
                break;
            case 1:
                drawWaveByOrientation(canvas);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every size change so one period equals the current width, e.g. 2π/1080 ≈
        // 0.00582 rad per pixel.
        angularFrequency = 2  * Math.PI / getWidth();
    }




    public final void drawWaveByFill(Canvas canvas) {
            switch (fillMode) {
                case 0:
                    drawWaveBottom(canvas);
                    break;
                case 1:
                    drawWaveTop(canvas);
                    break;
            }
    }

    public final void drawWaveByOrientation(Canvas canvas) {

        switch (fillMode) {
            case 0:
                drawWaveBottom(canvas);
                break;
            case 1:
                drawWaveTop(canvas);
                break;
        }

    }

    public final void startAnimation() {
        // The animated values are never read; the listener only invalidates, so the endless
        // one-second loop gives one redraw, and one phase step, per animation frame.
        animator = ValueAnimator.ofInt(0,getWidth());
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        if(autoStart){
            animator.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted prevents a second start when the constructor already started it; after a
        // detach cancels it, attaching again restarts it.
        if (autoStart && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless animator would keep the view and its context alive.
        animator.cancel();
    }

    public int dpToPx(int dp) {
        // Truncates toward zero: 10 dp at density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


}
