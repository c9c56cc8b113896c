/*
 * Defines one callback by which a renderer paints itself onto a given Canvas.
 */
package app.weather.effects;

import android.graphics.Canvas;

public interface CanvasRenderer
{
	void draw(Canvas canvas);
}
