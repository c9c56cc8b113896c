/*
 * Holds the city list of a city lookup response, which Gson binds from the JSON "citys" array.
 */
package com.zaltefen.datasdk.http;

import com.zaltefen.datasdk.model.HeWeatherCity;

import java.util.List;

/**
 * 封装城市接口返回值通用格式{citys = {...}};
 */
public class BaseHeWeatherCityResponse {
    public List<HeWeatherCity> citys;
}
