/*
 * A callback pair: onSelected reports a chosen position, and onReset takes no arguments.
 */
package app.weather.common;

public interface PanelCallback {
    void onSelected(int position);

    void onReset();


}
