/*
 * Read-only view of one weather result, split into basic info, current conditions, air quality,
 * suggestion list, daily forecast and hourly forecast, all typed by FakeWeather's nested classes.
 */
package com.zaltefen.datasdk.model;

import java.util.List;

public interface IFakeWeather {
    /**
     * 获取基础信息
     */
    FakeWeather.FakeBasic getFakeBasic();

    /**
     * 获取实况天气
     */
    FakeWeather.FakeNow getFakeNow();

    /**
     * 获取空气质量
     */
    FakeWeather.FakeAqi getFakeAqi();

    /**
     * 获取生活指数建议
     */
    List<FakeWeather.FakeSuggestion> getFakeSuggestion();

    /**
     * 获取逐日预报
     */
    List<FakeWeather.FakeForecastDaily> getFakeForecastDaily();

    /**
     * 获取逐小时预报
     */
    List<FakeWeather.FakeForecastHourly> getFakeForecastHourly();
}
