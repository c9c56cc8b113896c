/*
 * Empty abstract type used as a constructor parameter of HourlyTrendAdapter.
 */
package app.weather.trend.adapters;

public abstract class TrendHost {
}
