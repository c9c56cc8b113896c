/*
 * Paints an animated sea scene: a sun or crescent moon on an arc, two gradient-filled waves, a
 * bitmap riding the front wave and, optionally, a bobbing cloud. The constructor picks the day or
 * night scene from where the current time falls between sunrise and sunset. start() allocates the
 * point buffers and launches animators that write amplitude, progress, offsetX, offsetY and the
 * body positions, and draw() reads all of these each frame. The body animators read the arc that
 * updatePath() stores in mArcMeasure. dismiss() cancels the endless cloud bob and plays a
 * one-second set that moves the bodies to the arc's end, slides the bitmap back and shifts the
 * cloud right.
 */
package app.weather.effects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.zaltefen.weather.R;
import com.zaltefen.weather.views.DynamicWeatherView;

import app.common.util.DateTimeUtils;

public class SunEffect extends BaseEffect
{
	private float[] sunPoint;
	private float[] sunTangent;
	private float[] moonPoint;
	private float[] moonTangent;
	/**
	 * A value from 0 to 1 inclusive selects the day scene in the constructor and in draw(); any
	 * other value selects night.
	 */
	private float sunRatio;
	private float moonRatio;
	/**
	 * When true, draw() also paints extraBitmap as a cloud; when false it returns right after the
	 * front wave.
	 */
	private boolean showExtra = false;
	/**
	 * Both wave paths are rebuilt from scratch on every draw() call.
	 */
	private Path frontWave = new Path();
	private Path backWave = new Path();
	private Paint paint = new Paint();
	private Bitmap mainBitmap, extraBitmap;
	/**
	 * Reused output buffers for getPosTan on the front wave, so no arrays are allocated per frame.
	 */
	private float[] position = new float[2];
	private float[] tangent = new float[2];
	private Matrix matrix = new Matrix();
	/**
	 * Wave height in pixels, grown from 0 to 32 by the first animator in start().
	 */
	private float amplitude;
	/**
	 * Scales how far along the front wave the bitmap sits: it eases from 1.5 to 1.0 in start() and
	 * falls to 0 in dismiss().
	 */
	private float progress;
	/**
	 * Decreased by 0.05 on each draw(), so the waves drift sideways at a speed tied to the frame
	 * rate.
	 */
	private float phase;
	private float offsetY;
	/**
	 * Multiplies a sixth of the view width to place the cloud: it runs from -0.5 to 1 in start()
	 * and from 1 to 2 in dismiss().
	 */
	private float offsetX;
	private PathMeasure measure = new PathMeasure();
	/**
	 * Built lazily on the first draw() from the size at that moment and never rebuilt, so a later
	 * size change keeps the old gradients.
	 */
	private Shader frontShader, backShader;
	/**
	 * Upper half of an ellipse, traced from its left end over the top to its right end; the sun
	 * and moon travel along it.
	 */
	Path mArc = new Path();
	private PathMeasure mArcMeasure = new PathMeasure();
	ValueAnimator animatorV;

    public SunEffect(Context context, EffectConfig config)
    {
        super(context);

        sunRatio = DateTimeUtils.calcTimeRatio(config.getSunrise(), config.getSunset());
		moonRatio = DateTimeUtils.calcTimeRatio(config.getMoonrise(), config.getMoonset());

		// The day branch depends only on sunRatio; outside 0..1 the night colour and moon bitmap
		// are used even if moonRatio is also out of range.
		if (sunRatio >= 0 && sunRatio <= 1)
		{
			setBackgroundColor(0xff51c0f8);
			mainBitmap = loadBitmap(mainBitmap, R.drawable.sun_back_a);
		}
		else
		{
			setBackgroundColor(0xff7f9ee9);
			mainBitmap = loadBitmap(mainBitmap, R.drawable.moon_back);
		}

		extraBitmap = loadBitmap(extraBitmap, R.drawable.cloud_a);
	}

    public void setShowExtra(boolean show)
    {
        showExtra = show;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // A full reset is needed because the previous frame left a shader, an alpha and possibly a
        // mask filter on the shared paint.
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

		beforeDraw(canvas);

		canvas.drawColor(getBackgroundColor());

		// sunPoint and moonPoint are allocated only in start(), so draw() must not run before it.
		if (sunRatio >= 0 && sunRatio <= 1)
		{
			// A SOLID blur keeps the disk opaque and adds a soft 10 px glow outside its radius of
			// 40.
			paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
			canvas.drawCircle(sunPoint[0], sunPoint[1], 40, paint);
			paint.setMaskFilter(null);
			if (frontShader == null)
			{
				frontShader = new LinearGradient(0, getHeight(), getWidth(), getHeight(), 0x1affffff, 0x80ffffff, Shader.TileMode.CLAMP);
			}
			if (backShader == null)
			{
				backShader = new LinearGradient(0, getHeight(), getWidth(), getHeight(), 0x1affffff, 0xe6ffffff, Shader.TileMode.CLAMP);
			}
		}
		else if (moonRatio >= 0 && moonRatio <= 1)
		{
			paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
			canvas.drawCircle(moonPoint[0], moonPoint[1], 40, paint);

			// 用背景色遮出月牙
			paint.setColor(getBackgroundColor());
			// The cover circle is offset 20 px right and 20 px up: for a moon at (300, 200) it
			// sits at (320, 180), leaving a lit sliver on the lower left.
			canvas.drawCircle(moonPoint[0] + 20, moonPoint[1] - 20, 40, paint);
			paint.setColor(Color.WHITE);
			paint.setMaskFilter(null);

			if (frontShader == null)
			{
				frontShader = new LinearGradient(0, getHeight(), getWidth(), getHeight(), 0x1a3a66cf, 0x803a66cf, Shader.TileMode.CLAMP);
			}
			if (backShader == null)
			{
				backShader = new LinearGradient(0, getHeight(), getWidth(), getHeight(), 0x1a3a66cf, 0xe63a66cf, Shader.TileMode.CLAMP);
			}
		}
		else
		{
			// Neither body is in range, so only the waves, the bitmap and the cloud are painted.
			paint.setMaskFilter(null);
			if (frontShader == null)
			{
				frontShader = new LinearGradient(0, getHeight(), getWidth(), getHeight(), 0x1a3a66cf, 0x803a66cf, Shader.TileMode.CLAMP);
			}
			if (backShader == null)
			{
				backShader = new LinearGradient(0, getHeight(), getWidth(), getHeight(), 0x1a3a66cf, 0xe63a66cf, Shader.TileMode.CLAMP);
			}
		}

		phase -= 0.05f;

		// Gives one full wave period across the view width; at width 1080 this is about 0.00582
		// radians per pixel.
		double w = 2 * Math.PI / getWidth();

		backWave.reset();
		frontWave.reset();

		// Paths start at the bottom edge, 20% of the bitmap width left of the view (−100 for a 500
		// px bitmap), so the wave edges never show.
		frontWave.moveTo(-mainBitmap.getWidth() * 0.2f, getHeight());
		backWave.moveTo(-mainBitmap.getWidth() * 0.2f, getHeight());
		// Samples every 20 px around a baseline at 70% of the height; the back wave uses sin, a
		// quarter period off the front's cos, and sits 8 px higher.
		for (float x = -mainBitmap.getWidth() * 0.2f; x <= getWidth() + mainBitmap.getWidth() * 0.2f; x += 20)
		{
			frontWave.lineTo(x, (float) (this.amplitude * Math.cos(w * x + this.phase) + getHeight() * 7 / 10));
			backWave.lineTo(x, (float) (this.amplitude * Math.sin(w * x + this.phase) + getHeight() * 7 / 10 - 8));
		}
		// Dropping to the bottom edge closes each path, so the fill covers everything below the
		// wave line.
		frontWave.lineTo(getWidth() + mainBitmap.getWidth() * 0.2f, getHeight());
		backWave.lineTo(getWidth() + mainBitmap.getWidth() * 0.2f, getHeight());

		// 后面的海浪
		paint.setShader(frontShader);
		canvas.drawPath(backWave, paint);

		// 物品
		measure.setPath(frontWave, false);
		// With a path length of 1400, progress 1.0 gives 865.2 (61.8% along); the starting 1.5
		// gives 1297.8, so the bitmap glides back; in dismiss(), progress 0 puts it at the path's
		// start below the view.
		float pos = measure.getLength() * (0.618f) * this.progress;
		measure.getPosTan(pos, position, tangent);

		matrix.reset();
		// Tangent angle in degrees, so the bitmap tilts with the wave's slope.
		float degrees = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
		// Shrinks the bitmap to 20%, rotates it about its scaled centre and moves its bottom
		// centre onto the wave point, 4 px lower; a 400×300 bitmap becomes 80×60, turns about (40,
		// 30) and is shifted by (x−40, y−56).
		matrix.postScale(0.2f, 0.2f);
		matrix.postRotate(degrees, (mainBitmap.getWidth() * 0.2f) / 2, (mainBitmap.getHeight() * 0.2f) / 2);
		matrix.postTranslate(position[0] - (mainBitmap.getWidth() / 2) * 0.2f, position[1] - mainBitmap.getHeight() * 0.2f + 4);
		paint.setAlpha(255);
		canvas.drawBitmap(mainBitmap, matrix, paint);

		// 前面的海浪
		paint.setShader(backShader);
		canvas.drawPath(frontWave, paint);

		// 云朵
		if (!showExtra)
		{
			return;
		}

		// The cloud is drawn at alpha 200 by day and 80 at night.
		if (sunRatio >= 0 && sunRatio <= 1)
		{
			paint.setAlpha(200);
		}
		else
		{
			paint.setAlpha(80);
		}
		matrix.reset();
		matrix.postScale(0.2f, 0.2f);
		// At width 1080 and height 1920 with offsetX 1 and offsetY 0, the cloud's top-left lands
		// at (180, 384).
		matrix.postTranslate(getWidth() / 6 * offsetX,
				getHeight() / 5 + offsetY);

		canvas.drawBitmap(extraBitmap, matrix, paint);
	}

	@Override
	public void updatePath()
	{
		// At width 1080 and height 1920 the bounds are (100, 708, 980, 1788): the arc rises from
		// (100, 1248) over the top at y 708 to (980, 1248), with its ends at 65% of the height.
		mArc.reset();
		RectF rectF = new RectF(100, getHeight() * 0.65f - getWidth() / 2, getWidth() - 100, getHeight() * 0.65f + getWidth() / 2);
		mArc.arcTo(rectF, 180, 180);
		mArcMeasure.setPath(mArc, false);
	}

    @Override
    public void start(DynamicWeatherView view, int level)
    {
        super.start(view, level);

		// draw() reads these arrays, so it must not run before start().
		sunPoint = new float[2];
		sunTangent = new float[2];
		moonPoint = new float[2];
		moonTangent = new float[2];

		// Raises the amplitude linearly from 0 to 32 px over two seconds, then holds it.
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(2000);
		animator.setRepeatCount(0);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				amplitude = 32 * ((Float) animation.getAnimatedValue()).floatValue();
			}
		});
		animator.start();
		// progress eases from 1.5 to 1.0 over three seconds, bringing the bitmap back to its
		// resting point on the wave.
		ValueAnimator animatorP = ValueAnimator.ofFloat(1.5f, 1.0f);
		animatorP.setDuration(3000);
		animatorP.setRepeatCount(0);
		animatorP.setInterpolator(new DecelerateInterpolator());
		animatorP.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				progress = ((Float) animation.getAnimatedValue()).floatValue();
			}
		});
		animatorP.start();
		// Slides the cloud from half a sixth of the width left of the view to one sixth in, over
		// three seconds.
		ValueAnimator animatorX = ValueAnimator.ofFloat(-0.5f, 1.0f);
		animatorX.setDuration(3000);
		animatorX.setRepeatCount(0);
		animatorX.setInterpolator(new DecelerateInterpolator());
		animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				offsetX = ((Float) animation.getAnimatedValue()).floatValue();
			}
		});
		animatorX.start();
		// Over three seconds, each body runs from the arc's left end to its ratio's fraction of
		// the arc, eased by a quadratic path curve with control point (0.5, 1.0).
		ValueAnimator animatorSun = ValueAnimator.ofFloat(0, 1);
		animatorSun.setDuration(3000);
		animatorSun.setRepeatCount(0);
		animatorSun.setInterpolator(PathInterpolatorCompat.create(0.5f,
				1.0f));
		animatorSun.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Each body moves along the arc to the fraction of its path given by its ratio.
				// moonRatio is tracked by day too but only drawn at night.
				mArcMeasure.getPosTan(mArcMeasure.getLength() * (float) animation.getAnimatedValue() * sunRatio, sunPoint, sunTangent);
				mArcMeasure.getPosTan(mArcMeasure.getLength() * (float) animation.getAnimatedValue() * moonRatio, moonPoint, moonTangent);
			}
		});
		animatorSun.start();
		// Kept in a field so that dismiss() can cancel it; dismiss() therefore needs start() to
		// have run.
		animatorV = ValueAnimator.ofFloat(-10.0f, 10.0f);
		animatorV.setDuration(2000);
		// The clouds keep bobbing ±10 px until dismiss.
		animatorV.setRepeatCount(ValueAnimator.INFINITE);
		// REVERSE makes each repeat swing back, so the offset runs from −10 to 10 and back.
		animatorV.setRepeatMode(ValueAnimator.REVERSE);
		animatorV.setInterpolator(new DecelerateInterpolator());
		animatorV.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				offsetY = ((Float) animation.getAnimatedValue()).floatValue();
			}
		});
		animatorV.start();
	}

	@Override
	public void dismiss(DynamicWeatherView view, final Animator.AnimatorListener listener)
	{
		// The caller's listener is not passed up, so it fires only when this class's exit set
		// ends.
		super.dismiss(view, null);
		animatorV.cancel();

		// Starts the sun where start() left it (the arc fraction sunRatio) and moves it to the
		// arc's right end.
		ValueAnimator animatorA = ValueAnimator.ofFloat(sunRatio, 1);
		animatorA.setInterpolator(PathInterpolatorCompat.create(0.5f,1.0f));
		animatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mArcMeasure.getPosTan(mArcMeasure.getLength() * (float) animation.getAnimatedValue(), sunPoint, sunTangent);
			}
		});
		// Dropping progress to 0 slides the bitmap back along the front wave to its start below
		// the view.
		ValueAnimator animatorP = ValueAnimator.ofFloat(1.0f, 0.0f);
		animatorP.setInterpolator(new AccelerateInterpolator());
		animatorP.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				progress = ((Float) animation.getAnimatedValue()).floatValue();
			}
		});
		ValueAnimator animatorB = ValueAnimator.ofFloat(moonRatio, 1);
		animatorB.setInterpolator(PathInterpolatorCompat.create(0.5f,1.0f));
		animatorB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mArcMeasure.getPosTan(mArcMeasure.getLength() * (float) animation.getAnimatedValue(), moonPoint, moonTangent);
			}
		});
		// Moves the cloud from one sixth to one third of the width; at 1080 px, from 180 to 360.
		ValueAnimator animatorX = ValueAnimator.ofFloat(1.0f, 2);
		animatorX.setInterpolator(new AccelerateInterpolator());
		animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				offsetX = ((Float) animation.getAnimatedValue()).floatValue();
			}
		});
		AnimatorSet set = new AnimatorSet();
		// All four animators run together, and the set's 1000 ms duration replaces their own
		// defaults.
		set.play(animatorA).with(animatorP).with(animatorB).with(animatorX);
		set.setDuration(1000);
		if (listener != null)
		{
			set.addListener(listener);
		}
		set.start();
	}
}
