package com.zaltefen.datasdk.http.api;

import com.zaltefen.datasdk.http.BaseAppResponse;
import com.zaltefen.datasdk.http.BaseHeWeatherCityResponse;
import com.zaltefen.datasdk.model.UpdateInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AppController {
    /**
     * 检测更新
     */
    @GET("http://api.weather-app.example/appupdate.json")
    Observable<BaseAppResponse<UpdateInfo>> checkUpdate();

    /**
     * 获取 和风天气模拟 key
     */
    @GET("https://raw.githubusercontent.com/example-user/FakeWeather/master/api/weatherkey.json")
    Observable<BaseAppResponse<String>> getWeatherKey();

    /**
     * 获取和风天气城市列表
     */
    @GET("http://172.16.28.125/api/heweather_city_list.json")
    Observable<BaseHeWeatherCityResponse> getHeWeatherCityList();
}
