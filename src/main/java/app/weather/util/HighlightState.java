/*
 * A mutable holder pairing a HighlightView with its visible and selected flags.
 */
package app.weather.util;

import com.zaltefen.weather.views.HighlightView;

public class HighlightState {
    public boolean visible;
    public boolean selected;
    public HighlightView highlightView;
}
