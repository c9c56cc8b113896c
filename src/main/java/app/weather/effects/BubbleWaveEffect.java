package app.weather.effects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.DynamicWeatherView;

/**
 * Sea with two waves offset by a quarter period, and a bitmap that swings up from the bottom edge.
 * The bitmap is drawn before the waves, so the foam covers its lower part.
 */
public class BubbleWaveEffect extends BaseEffect {
    public Path topPath;
    public Path bottomPath;
    public Paint paint;
    public float amplitude;
    public float phase;
    public Shader shader;
    public float progress;
    public Matrix matrix;
    public Camera camera;
    public Bitmap bitmap;

    public BubbleWaveEffect(Context context) {
        super(context);
        setBackgroundColor(0xff7f8195);
        topPath = new Path();
        bottomPath = new Path();
        paint = new Paint();
        matrix = new Matrix();
        camera = new Camera();

        bitmap = loadBitmap(bitmap, R.drawable.bg_spoon);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Reset first, because the last frame left a shader and an alpha of 100 on this paint.
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        drawBackground(canvas);
        canvas.drawColor(getBackgroundColor());

        // Create a gradient left to right for the sea with shaded water foam
        shader = new LinearGradient(0, getHeight(), getWidth(), getHeight(), 0x33ffffff, 0xccffffff, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Lowering the phase moves every crest to the right. A full period takes about 126 frames,
        // so the speed follows the frame rate.
        phase -= 0.05f;

        // The period of the waves is equal to the width of the view,
        // which means that this view will show exactly one whole period
        // of the wave

        // A 1080 px wide view gives tau ≈ 0.00582 rad per pixel, so x = 1080 is one full turn.
        final double tau = 2 * Math.PI / getWidth();

        // Reset the bottom sea foam and top sea paths for every frame
        bottomPath.reset();
        topPath.reset();
        // Start both paths at the bottom-left corner
        topPath.moveTo(0, getHeight());
        bottomPath.moveTo(0, getHeight());

        // Move across the width of the sea; on every step a line is added
        // to the top path and the bottom path, with the y coordinate of the
        // point following a periodic function

        for (float x = 0; x <= getWidth(); x += 20) {

            // Translate x into angle based on the viewing width
            // then find the cos/sin of that angle, the amplitude follows
            // the current value of the amplitude variable, so
            // when the animation begins the waves start small, then the
            // amplitude increases
            double top = amplitude * Math.cos(tau * x + phase) + getHeight()*6/7;
            // Sine lags cosine by a quarter of the width, and this wave sits 8 px higher.
            // getHeight()*6/7 is integer math: 700 px gives a baseline of 600.
            double bottom = amplitude * Math.sin(tau * x + phase) + getHeight()*6/7-8;

            topPath.lineTo(x, (float) top);
            bottomPath.lineTo(x, (float) bottom);
        }
        // Complete the top path to fill the space below it
        topPath.lineTo(getWidth(), getHeight());
        // Complete the bottom path to fill the space below it
        bottomPath.lineTo(getWidth(), getHeight());

        canvas.save();
        camera.save();
        // At progress 0 the bitmap is turned 90 degrees and seen edge-on. At 1 it stands upright,
        // and the overshoot briefly tips it past that.
        camera.rotateX(90 - progress * 90);
        // Move the pivot to the bitmap's left edge at the view bottom so the rotation hinges
        // there. The second translate undoes the move.
        canvas.translate(getWidth() - bitmap.getWidth() * SunWaveEffect.SCALE_BITMAP * 4 / 3, getHeight());
        camera.applyToCanvas(canvas);
        canvas.translate(-(getWidth() - bitmap.getWidth() * SunWaveEffect.SCALE_BITMAP * 4 / 3), -getHeight());
        // Restore the camera so the rotation does not build up across frames.
        camera.restore();
        paint.setAlpha(255);
        matrix.reset();
        matrix.postScale(SunWaveEffect.SCALE_BITMAP, SunWaveEffect.SCALE_BITMAP);
        // SCALE_BITMAP * 4/3 is 0.4. A 300 px bitmap is drawn 90 px wide, with its left edge 120
        // px from the right side. The +2 puts its bottom 2 px below the view.
        matrix.postTranslate(getWidth() - bitmap.getWidth() * SunWaveEffect.SCALE_BITMAP * 4 / 3, getHeight() - bitmap.getHeight() * SunWaveEffect.SCALE_BITMAP + 2);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();

        // Draw the seas foam, 1st the bottom part of the sea
        paint.setAlpha(60);
        canvas.drawPath(bottomPath, paint);

        // Then draw the tip (top) of the sea
        paint.setAlpha(100);
        canvas.drawPath(topPath, paint);
    }

    @Override
    public void onSizeChanged() {

    }

    @Override
    public void startAnimation(DynamicWeatherView dynamicWeatherView, int level) {
        super.startAnimation(dynamicWeatherView, level);
        ValueAnimator animatorAmpiltude = ValueAnimator.ofFloat(0f, 1f);
        animatorAmpiltude.setInterpolator(new OvershootInterpolator());
        animatorAmpiltude.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Amplitude peaks a little above 32 px while the overshoot runs past 1.
                setAmplitude(32 * (float) animation.getAnimatedValue());
                setProgress((float) animation.getAnimatedValue());
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(animatorAmpiltude);
        set.setDuration(1000);
        set.start();
    }

    @Override
    public void endAnimation(DynamicWeatherView dynamicWeatherView, Animator.AnimatorListener listener) {
        super.endAnimation(dynamicWeatherView, listener);

        // Collapse over one second. The listener, if any, fires only after the waves have
        // flattened.
        ValueAnimator animatorAmpiltude = ValueAnimator.ofFloat(1.f, 0f);
        animatorAmpiltude.setInterpolator(new AccelerateInterpolator());
        animatorAmpiltude.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAmplitude(32 * (float) animation.getAnimatedValue());
                setProgress((float) animation.getAnimatedValue());
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(animatorAmpiltude);
        set.setDuration(1000);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    private void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    private void setProgress(float progress) {
        this.progress = progress;
    }
}
