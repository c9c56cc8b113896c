package app.weather.media.image.model;

import android.graphics.Bitmap;

/**
 * An image the user can pick or rename.
 */
public interface ImageSource {
    String getName();

    /**
     * True when loadBitmap answers at once, so it may run on the UI thread.
     */
    boolean isCached();

    Bitmap loadBitmap(int size);
}
