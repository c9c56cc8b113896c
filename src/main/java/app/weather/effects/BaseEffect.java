package app.weather.effects;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.zaltefen.weather.views.DynamicWeatherView;

import java.util.Random;

import app.weather.util.DisplayUtils;

/**
 * Base of the animated weather backgrounds that DynamicWeatherView draws. Effects are written in
 * two styles and both are served: a frame is draw() or onDraw(); a size change calls
 * onSizeChanged(), updatePath() and generateElements(); the view starts an effect with
 * startAnimation() (also start()) and ends it with endAnimation() (also dismiss()).
 */
public abstract class BaseEffect implements CanvasRenderer {
    private final Context context;
    private final Random random = new Random();
    private int backgroundColor;
    private int width, height;
    private long createTime;

    public BaseEffect(Context context) {
        this.context = context;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Called by the view with its size; runs every size hook.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        onSizeChanged();
        updatePath();
        generateElements();
    }

    public Bitmap loadBitmap(Bitmap old, int resId) {
        if (old != null) {
            old.recycle();
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * A random int from min (inclusive) to max (exclusive); min when the range is empty.
     */
    public int getRandom(int min, int max) {
        return max > min ? min + random.nextInt(max - min) : min;
    }

    public int dp2px(float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    @Override
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    public void onDraw(Canvas canvas) {
    }

    public void clearCanvas(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void drawBackground(Canvas canvas) {
        clearCanvas(canvas);
    }

    public void beforeDraw(Canvas canvas) {
        clearCanvas(canvas);
    }

    public void onSizeChanged() {
    }

    public void updatePath() {
    }

    public void generateElements() {
    }

    public void startAnimation(DynamicWeatherView view, int level) {
        start(view, level);
    }

    public void start(DynamicWeatherView view, int level) {
    }

    /**
     * Ends the effect; the listener is told when its exit animation is over.
     */
    public void endAnimation(DynamicWeatherView view, Animator.AnimatorListener listener) {
        dismiss(view, listener);
    }

    public void dismiss(DynamicWeatherView view, Animator.AnimatorListener listener) {
    }
}
