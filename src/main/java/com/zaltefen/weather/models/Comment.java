/*
 * Holds one comment-style record parsed from JSON. It also carries per-item display flags beside
 * the parsed data. All fields are public and mutable, and fromJson is the only way the class
 * builds an instance itself. It is Serializable, so instances can be written with Java
 * serialization.
 */
package com.zaltefen.weather.models;

import android.view.View;

import app.weather.util.JsonUtils;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after fields change,
     * as long as this value stays the same.
     */
    public static final long serialVersionUID = -1L;
    public String rename;
    public String name;
    public String avatar;
    public int praise;

    public String type;
    public String vtype;
    public String duration;

    public String id;
    public View adContainer;

    public boolean isExposured;

    public boolean hasShowAds;

    public boolean isShowHeader;

    public int lite_medal;

    public int goods_medal;

    public String adname;

    public boolean isad;

    public String recommend_pic;

    public String teach;

    public int local_item_type;

    public int hot;
    public String recontent;
    public int item_type;

    public String rsource;
    public String rmodelid;
    public String strategyid;
    public String ruuid;
    public String siteid;
    public String mp3url;
    public String cid;
    public String oid;

    public String rank;
    public String content;
    public String degree;
    public String uid;
    public String pic;
    public String vid;
    public String videourl;

    public String head_effect_url;
    public String head_effect;

    public int width;
    public int height;

    public String head_t;
    public String pc_uid;
    public String time;
    public String createtime;

    public String level;
    public String reuid;
    public String title;

    /**
     * These totals are strings, while praise and hot are ints, so code that needs numbers must
     * parse these.
     */
    public String comment_total;

    public String hits_total;

    public String good_total;
    public String user_hits;
    public String logo;

    /**
     * Parsing is delegated entirely to the JsonUtils singleton; what happens on malformed or null
     * input depends on that helper.
     */
    public static Comment fromJson(String json) {
        return JsonUtils.INSTANCE.fromJson(json, Comment.class);
    }

}
