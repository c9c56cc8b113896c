package app.image2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation = 0;

    public RotatableBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotatedWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getRotatedHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public boolean isSideways() {
        // Odd multiples of 90 count as sideways. For example, 90, 270 and -90 are true and 180 is
        // false. Integer division maps 45 to not sideways and 135 to sideways.
        return (rotation / 90) % 2 != 0;
    }

    /**
     * Identity for rotation 0. Needs a non-null bitmap for any other rotation.
     */
    public Matrix getRotationMatrix() {
        Matrix m = new Matrix();
        if (rotation != 0) {
            // We want to do the rotation at origin, but since the bounding box
            // is from origin to image width, height. We need to let it have
            // correct offset for rotation, then translate rotatedImg to origin before
            // using it as renderRegion (left, top at 0,0)
            m.preTranslate(-(bitmap.getWidth())/2, -(bitmap.getHeight())/2);
            m.postRotate(rotation);
            // Worked example: a 100x50 bitmap at 90 is centred by (-50,-25) and rotated. It is
            // then moved by (25,50), which places its 50x100 box at the origin. Odd sizes lose
            // half a pixel to integer division.
            m.postTranslate(getRotatedWidth()/2, getRotatedHeight()/2);
        }
        return m;
    }


}
