/*
 * An empty interface whose only member is the empty nested annotation type WeatherKindRule.
 */
package com.zaltefen.weather.views;

public interface WeatherView {
    @interface WeatherKindRule {
    }

}
