package app.weather.main.views.trend.base;

/**
 * The list that hosts trend items: each item reports where its chart area lies.
 */
public interface AdapterCallback {
    void setChartBounds(int top, int bottom);
}
