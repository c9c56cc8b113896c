// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry serves: the app only
// loads images into it and listens for clicks, so it is a plain ImageView that fits its picture.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
