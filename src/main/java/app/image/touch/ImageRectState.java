/*
 * Keeps a snapshot of an image's geometry, meaning the image, view, draw and crop rectangles plus
 * the scale and the scale type.
 */
package app.image.touch;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Holds the rectangles, scale and scale type of a displayed image.
 */
public class ImageRectState {
    public ImageView.ScaleType scaleType;
    public float scale;
    public RectF imageRect = new RectF();
    public RectF viewRect = new RectF();
    public RectF drawRect = new RectF();
    public RectF cropRect = new RectF();
    /**
     * Each rectangle is copied into its own RectF with set(), so later changes to the caller's
     * rectangles leave this snapshot unchanged.
     */
    public ImageRectState(RectF imageRect, RectF viewRect, RectF drawRect, RectF cropRect,
                          float viewWidth, float scale,
                          ImageView.ScaleType scaleType) {
        this.imageRect.set(imageRect);
        this.viewRect.set(viewRect);
        this.drawRect.set(drawRect);
        this.cropRect.set(cropRect);
        this.scaleType = scaleType;
        this.scale = scale;
    }
}
