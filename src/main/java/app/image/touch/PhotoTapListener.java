package app.image.touch;

import android.widget.ImageView;

/**
 * Told where a single tap landed: x and y run from 0 to 1 across the displayed photo.
 */
public interface PhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);

    void onOutsidePhotoTap();
}
