/*
 * Turns tap gestures into zoom steps and tap callbacks on a PhotoAttacher. Each handler reads the
 * attacher's current scale, display rectangle and listeners at the moment of the tap. With no
 * attacher set, every handler declines the event by returning false.
 */
package app.image.touch;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The component of {@link PhotoAttacher} which receives tap gestures and applies
 * them to the attached photo view.
 */
public class PhotoGestureListener implements GestureDetector.OnDoubleTapListener {

    public PhotoAttacher attacher;

    public PhotoGestureListener(PhotoAttacher attacher) {
        setAttacher(attacher);
    }

    public void setAttacher(PhotoAttacher newAttacher){
        this.attacher = newAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) return false;
        try {
            // A double tap cycles through the zoom levels. A scale below the medium level goes to
            // medium, a scale from medium up to the maximum goes to the maximum, and anything else
            // goes back to the minimum. With levels 1, 1.75 and 3, a scale of 1 becomes 1.75, a
            // scale of 2 becomes 3, and a scale of 3 becomes 1. The tap point is the zoom focus.
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }

        // The double tap counts as handled even when the caught exception interrupted the zoom.
        return true;
    }



    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        if (attacher == null) return false;
        ImageView imageView = attacher.getImageView();
        if (attacher.getOnPhotoTapListener() != null) {
            RectF displayRect = attacher.getDisplayRect();

            if (null != displayRect) {
                float x = ev.getX(), y = ev.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // The tap is normalised to the displayed photo. With a left edge of 100, a
                    // width of 400 and x of 300, xResult is (300-100)/400 = 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    // A tap on the photo stops here, so the view tap listener is not told.
                    return true;
                }else {
                    attacher.getOnPhotoTapListener().onOutsidePhotoTap();
                }
            }
        }
        // The view tap listener is reached when no photo listener is set, when the display
        // rectangle is null, or after a tap outside the photo.
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(imageView, ev.getX(), ev.getY());
        }
        return false;
    }

}
