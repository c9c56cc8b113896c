/*
 * Holds one installed application's package name, display name, icon, numeric type and several
 * sizes that are kept as already formatted strings. Every field is public, so callers may read and
 * write them directly or through the getters and setters, which only read or assign the field.
 */
package com.zaltefen.basic.common;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 应用信息bean
 *
 */

public class AppInfo implements Serializable {

    public String pkgName;//应用包名
    public String appName;//应用名
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has a null icon
     * that callers must load again.
     */
    public transient Drawable appIcon;//应用图标
    public int type;   //应用类型
    /**
     * The sizes are strings rather than numbers, so they must be parsed before any sum or
     * comparison; for example totalSize is not computed from the other sizes here.
     */
    public String cacheSize; //缓存大小
    public String dataSize;  //数据大小
    public String sourceFilePath;  //源文件路径
    public String appSize;     //安装程序占用磁盘空间
    public String totalSize;   //应用占用总空间

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public String getDataSize() {
        return dataSize;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public int getType() {
        return type;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * sourceFilePath is left out of this text, while every other field, the icon included, is
     * printed.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", appName='" + appName + '\'' +
                ", appIcon=" + appIcon +
                ", type=" + type +
                ", cacheSize='" + cacheSize + '\'' +
                ", dataSize='" + dataSize + '\'' +
                ", appSize='" + appSize + '\'' +
                ", totalSize='" + totalSize + '\'' +
                '}';
    }
}
