/*
 * Holds two integer access values for channels, bound by Gson from JSON keys with the same
 * underscored names.
 */
package com.zaltefen.datasdk.model;

/**
 * 频道权限信息
 */
public class PermissionModel {

    /**
     * Kept as int, not boolean. Missing keys default to 0.
     */
    public int litevideo_access;
    public int live_access;

    public int getLitevideo_access() {
        return litevideo_access;
    }

    public int getLive_access() {
        return live_access;
    }

    public void setLitevideo_access(int litevideo_access) {
        this.litevideo_access = litevideo_access;
    }

    public void setLive_access(int live_access) {
        this.live_access = live_access;
    }
}
