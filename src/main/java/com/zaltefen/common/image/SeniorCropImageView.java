/*
 * Keeps the bitmap it was given, shows it centre-cropped in a square view, and crops that same
 * centre square out of the full-resolution bitmap.
 */
package com.zaltefen.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square crop frame: it shows the centre square of its bitmap and crop() returns that square.
 */
public class SeniorCropImageView extends ImageView {
    public Bitmap originBitmap;

    public SeniorCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both sides makes the view as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        originBitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public Bitmap crop() {
        int side = Math.min(originBitmap.getWidth(), originBitmap.getHeight());
        // E.g. a 400x300 bitmap gives side 300 starting at x 50, y 0.
        return Bitmap.createBitmap(originBitmap, (originBitmap.getWidth() - side) / 2,
                (originBitmap.getHeight() - side) / 2, side, side);
    }
}
