/*
 * A city the user keeps, stored through LitePal with its position in the list, coordinates and the
 * last weather code, temperature and text. Identity is the city name alone. Two records with the
 * same cityName are equal and share a hash code, whatever their ids, coordinates or weather.
 */
package com.zaltefen.datasdk.model;

import org.litepal.crud.LitePalSupport;

/**
 * 天气城市信息
 */
public class WeatherCity extends LitePalSupport {
    // id 唯一
    public String cityId;
    // 城市顺序
    public int cityIndex;
    // 城市名称
    public String cityName;
    /**
     * Coordinates are stored as strings, so they must be parsed before numeric use.
     */
    public String citylat;
    public String citylon;
    // 天气代码
    public String weatherCode;
    // 温度
    public String weatherTemp;
    // 天气状态描述
    public String weatherText;

    public String getCityId() {
        return cityId;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCitylat() {
        return citylat;
    }

    public String getCitylon() {
        return citylon;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherTemp() {
        return weatherTemp;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCitylat(String citylat) {
        this.citylat = citylat;
    }

    public void setCitylon(String citylon) {
        this.citylon = citylon;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeatherTemp(String weatherTemp) {
        this.weatherTemp = weatherTemp;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    /**
     * 以名字为唯一标识
     */
    @Override
    public int hashCode() {
        // Must agree with equals, so it hashes only cityName. Both methods need a non-null
        // cityName, or they throw NullPointerException. For example, two Beijing entries with
        // different cityId values collapse to one element in a HashSet.
        return cityName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact-class check means a subclass instance never equals a WeatherCity, even with
        // the same name.
        if (obj == null || WeatherCity.class != obj.getClass()) {
            return false;
        }

        WeatherCity other = (WeatherCity) obj;
        // Compares names only. cityId, cityIndex and the weather fields play no part in equality.
        return cityName.equals(other.cityName);
    }
}
