/*
 * Gives a drawable resource tinted with a colour resource.
 */
package app.weather.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ResourceUtils {

    /**
     * The drawable, tinted with the colour resource.
     */
    public static Drawable getTintedDrawable(int drawableRes, Context context, int colorRes) {
        // mutate gives this drawable its own state, so the tint doesn't spread to other drawables
        // loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
