/*
 * Update details parsed from the check-update response that arrives inside BaseAppResponse.
 */
package com.zaltefen.datasdk.model;

/**
 * 软件更新信息
 */
public class UpdateInfo {

    public String app;
    public String versionName;
    /**
     * Gson needs a JSON number here. A non-numeric value makes parsing fail with
     * JsonSyntaxException.
     */
    public int versionCode;
    public String updateTime;
    public String url;
    public String information;
    /**
     * The JSON key must be foreUpdate, the field name. A missing key leaves it false.
     */
    public boolean foreUpdate;

    public String getApp() {
        return app;
    }

    public String getInformation() {
        return information;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Boolean getter named isForeUpdate, following the bean convention for the foreUpdate field.
     */
    public boolean isForeUpdate() {
        return foreUpdate;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setForeUpdate(boolean foreUpdate) {
        this.foreUpdate = foreUpdate;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
