/*
 * City record from the city list that serves two purposes. Gson parses it from JSON, and LitePal
 * stores it as a table row because the class extends LitePalSupport. Every field is a String,
 * coordinates included, so callers must parse lat and lon before doing arithmetic with them. The
 * selected flag is the only state that exists just in memory.
 */
package com.zaltefen.datasdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 和风天气城市列表
 */
public class HeWeatherCity extends LitePalSupport implements Serializable {

    /**
     * The JSON key is id, but the field is cityId. The accessors are still named getId and setId,
     * so JSON, Java and the table column use three different names for one value.
     */
    @SerializedName("id")
    public String cityId;
    /**
     * Latitude and longitude are kept as text exactly as received. No check is made that they are
     * numeric.
     */
    public String lat;
    public String lon;
    public String cityEn;
    public String cityZh;
    public String leaderEn;
    public String leaderZh;
    public String countryCode;
    public String countryEn;
    public String countryZh;
    public String provinceEn;
    public String provinceZh;

    /**
     * Ignored by LitePal, so saving a city never stores this flag and a city loaded from the
     * database always has it false. Gson and Java serialization still include it.
     */
    @Column(ignore = true)
    public boolean selected;

    public String getCityEn() {
        return cityEn;
    }

    public String getCityZh() {
        return cityZh;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getCountryZh() {
        return countryZh;
    }

    /**
     * Returns cityId, the value read from the JSON id key.
     */
    public String getId() {
        return cityId;
    }

    public String getLat() {
        return lat;
    }

    public String getLeaderEn() {
        return leaderEn;
    }

    public String getLeaderZh() {
        return leaderZh;
    }

    public String getLon() {
        return lon;
    }

    public String getProvinceEn() {
        return provinceEn;
    }

    public String getProvinceZh() {
        return provinceZh;
    }

    public void setCityEn(String cityEn) {
        this.cityEn = cityEn;
    }

    public void setCityZh(String cityZh) {
        this.cityZh = cityZh;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public void setCountryZh(String countryZh) {
        this.countryZh = countryZh;
    }

    /**
     * Writes cityId. Changing it on an object that is already saved only reaches the table if the
     * object is saved again through LitePal.
     */
    public void setId(String cityId) {
        this.cityId = cityId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLeaderEn(String leaderEn) {
        this.leaderEn = leaderEn;
    }

    public void setLeaderZh(String leaderZh) {
        this.leaderZh = leaderZh;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setProvinceEn(String provinceEn) {
        this.provinceEn = provinceEn;
    }

    public void setProvinceZh(String provinceZh) {
        this.provinceZh = provinceZh;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only changes this in-memory object. Nothing is persisted, because the column is ignored.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
