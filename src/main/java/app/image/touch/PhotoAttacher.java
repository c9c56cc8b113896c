package app.image.touch;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooms an ImageView through its image matrix. Taps reach {@link PhotoGestureListener}: a double tap
 * steps the scale from minimum to medium to maximum and back, single taps go to the tap listeners.
 */
public class PhotoAttacher implements View.OnTouchListener {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public final ImageView imageView;
    public final Matrix matrix = new Matrix();
    public final GestureDetector gestureDetector;
    public float minimumScale = 1f;
    public float mediumScale = 1.75f;
    public float maximumScale = 3f;
    public PhotoTapListener onPhotoTapListener;
    public OnViewTapListener onViewTapListener;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Scales about the focal point; back at the minimum the image returns to where it started.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale <= minimumScale) {
            matrix.reset();
        } else {
            float factor = scale / getScale();
            matrix.postScale(factor, factor, focalX, focalY);
        }
        imageView.setImageMatrix(matrix);
    }

    /**
     * The drawable's bounds as drawn in the view, or null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public PhotoTapListener getOnPhotoTapListener() {
        return onPhotoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }
}
