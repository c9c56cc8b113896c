/*
 * Retrofit declarations of the app's HTTP calls, each returning an RxJava Observable that emits
 * the parsed response body once. The first three use absolute URLs, which Retrofit requests as
 * given, ignoring the base URL. Their bodies use BaseAppResponse or BaseHeWeatherCityResponse.
 * Every other call uses a relative path resolved against the Retrofit base URL and is wrapped in
 * BaseModel, so it fits BaseModelObserver, which dispatches on the wrapper's code.
 */
package com.zaltefen.datasdk.http.api;

import com.zaltefen.common.utils.Account;
import com.zaltefen.datasdk.http.BaseAppResponse;
import com.zaltefen.datasdk.http.BaseHeWeatherCityResponse;
import com.zaltefen.datasdk.model.ADModels;
import com.zaltefen.datasdk.model.BaseModel;
import com.zaltefen.datasdk.model.HealthInfo;
import com.zaltefen.datasdk.model.Mainstart;
import com.zaltefen.datasdk.model.ReleaseInfo;
import com.zaltefen.datasdk.model.TDWeather;
import com.zaltefen.datasdk.model.UpdateInfo;
import com.zaltefen.datasdk.model.VscodeModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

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

    /**
     * 实况与预报天气
     */
    @GET("weather")
    Observable<BaseModel<TDWeather>> getTDWeatherInfo(@Query("lon") String lon, @Query("lat") String lat);

    /**
     * 版本信息，type 1 设置页，2 启动
     */
    @GET("release")
    Observable<BaseModel<ReleaseInfo>> getReleaseInfo(@Query("type") String type);

    /**
     * 广告位的广告平台
     */
    @GET("ads")
    Observable<BaseModel<ADModels>> getAds(@Query("key") String key);

    /**
     * 启动配置：协议地址、签到与用户 id
     */
    @GET("mainstart")
    Observable<BaseModel<Mainstart>> mainStart();

    /**
     * 通知点击或清除上报
     */
    @GET("notification")
    Observable<BaseModel<Object>> addNotification(@QueryMap Map<String, Object> params);

    /**
     * 渠道上报
     */
    @GET("semid")
    Observable<BaseModel<ArrayList<Object>>> sendsemId(@QueryMap Map<String, Object> params);

    /**
     * 健康提醒与热门文章
     */
    @GET("health")
    Observable<BaseModel<HealthInfo>> getHealthInfo();

    /**
     * 获取验证码，返回会话 id
     */
    @GET("vcode")
    Observable<BaseModel<VscodeModel>> getVcode(@Query("name") String name, @Query("password") String password);

    /**
     * 验证码登录
     */
    @GET("login")
    Observable<BaseModel<Account>> login(@Query("name") String name, @Query("password") String password,
                                         @Query("sessionid") String sessionid, @Query("vcode") String vcode);
}
