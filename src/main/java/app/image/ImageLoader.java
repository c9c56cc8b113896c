/*
 * Decodes image sources into bitmaps at one icon size and puts them into image views: cached
 * sources are decoded on the calling thread, others on a shared pool of ten threads, with the
 * result posted back to the view.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.widget.ImageView;

import app.weather.media.image.model.ImageSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Simple image loader that loads bitmaps on a thread pool and displays
 * them in image views.
 */
public class ImageLoader {

    public final int iconSize;
    public final ExecutorService executor;

    public ImageLoader(Resources resources) {
        // 24 dp in pixels, truncated; at density 3 this is 72 px, the size passed to every load.
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
        // At most ten loads run at once; further submissions wait in the pool's queue.
        executor = Executors.newFixedThreadPool(10);
    }

    public void display(ImageSource imageSource, ImageView imageView) {
        if (imageSource.isCached()) {
            imageView.setImageBitmap(imageSource.loadBitmap(iconSize));
        } else {
            executor.submit(() -> {
                Bitmap bitmap = imageSource.loadBitmap(iconSize);
                // Posting moves setImageBitmap onto the view's UI thread, since the bitmap was
                // decoded on a pool thread.
                imageView.post(() -> imageView.setImageBitmap(bitmap));
            });
        }
    }
}
