/*
 * Makes a vertical seek bar by reusing AbsSeekBar's horizontal drawing and progress logic.
 * onMeasure records the view size, and onSizeChanged passes width and height swapped to the parent
 * class, so the track is sized along the view's height. onDraw then rotates the canvas so that
 * track appears bottom to top. Touch and D-pad input are turned into progress from the vertical
 * position. The listener hears only when touch tracking starts and stops, not each progress
 * change.
 */
package com.zaltefen.weather.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

public class VerticalSeekBar extends AbsSeekBar {

    /**
     * Set in onMeasure and read by onDraw, so a measure pass must happen before drawing.
     */
    public int measuredWidth;
    public int measuredHeight;
    public TrackingListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 旋转画布，把横向的进度条画成竖向
    @Override
    public void onDraw(Canvas c) {
        c.rotate(-90);
        // After rotating by -90 and translating by -measuredHeight, a track point at x shows at
        // screen y = measuredHeight - x: x = 0 lands at the bottom and x = measuredHeight at the
        // top.
        c.translate(-measuredHeight, 0);
        super.onDraw(c);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are taken as offered, whatever the mode, and super is not called, so the
        // view always fills the size its parent gives.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    // 交换宽高传给父类
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the new sizes are swapped; the old ones are passed unchanged.
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are remapped and handled; every other action returns false and goes
        // unhandled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyEvent dispatchEvent;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up is sent on as Right, which AbsSeekBar treats as a step toward more
                    // progress in the usual left-to-right layout.
                    dispatchEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    dispatchEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    dispatchEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    dispatchEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                    break;
                default:
                    // Other keys are rebuilt as bare key-down events, so repeat count and meta
                    // state are not carried over.
                    dispatchEvent = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
                    break;
            }
            // KeyEvent.dispatch calls this view's own onKeyDown, so the remapped key reaches
            // AbsSeekBar's key handling.
            return dispatchEvent.dispatch(this);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Returning true for every action while enabled keeps the whole gesture coming to this
        // view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startTrackingTouch();
                setProgressFromEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromEvent(event);
                // Stops a scrolling parent from taking over a vertical drag once the thumb is
                // moving.
                requestParentDisallowTouch();
                break;
            // A cancelled gesture leaves progress where the last move set it.
            case MotionEvent.ACTION_CANCEL:
                stopTrackingTouch();
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromEvent(event);
                stopTrackingTouch();
                setPressed(false);
                break;
        }
        return true;
    }

    public final void requestParentDisallowTouch() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void startTrackingTouch() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    public void stopTrackingTouch() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    public void setOnSeekBarChangeListener(TrackingListener listener) {
        this.listener = listener;
    }


    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
    }

    // 底部为0，顶部为最大值
    public final void setProgressFromEvent(MotionEvent event) {
        int viewHeight = getHeight();
        // Example: height 200 and padding 10 at top and bottom give 180. A touch at y = 100 gives
        // (200 - 10 - 100) / 180 = 0.5, which is 50 for max 100. A touch at y = 5, above the top
        // padding, gives the maximum. A touch at y = 195, below the bottom padding, gives 0.
        int contentHeight = viewHeight - getPaddingBottom() - getPaddingTop();
        float floatProgress = 0.0f;
        int downEventY = (int) event.getY();
        if (downEventY <= viewHeight - getPaddingBottom()) {
            if (downEventY < getPaddingTop()) {
                floatProgress = 1.0f;
            } else {
                floatProgress = ((float) (viewHeight - getPaddingBottom() - downEventY))
                        / ((float) contentHeight);
            }
        }
        // The cast truncates, so the maximum is reached only at or above the top of the content
        // area.
        setProgress((int) (floatProgress * getMax()));
    }

    public interface TrackingListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
