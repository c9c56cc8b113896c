/*
 * Generic envelope whose HeWeather6 array holds items of type T. The field name must match the
 * JSON key exactly.
 */
package com.zaltefen.datasdk.http;

import java.util.List;

/**
 * 封装天气接口返回值通用格式{HeWeather6 = {...}};
 */
public class BaseWeatherResponse<T> {
    public List<T> HeWeather6;
}
