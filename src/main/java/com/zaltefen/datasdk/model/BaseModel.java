/*
 * Generic wrapper that Gson fills from every server response: a numeric code, a message, an
 * optional param object, the typed payload in datas, and paging values. BaseModelObserver reads
 * code to choose success or failure and copies endid, msg and pagesize into the callback's
 * EntityBody.
 */
package com.zaltefen.datasdk.model;

import com.google.gson.Gson;

public class BaseModel<T> {
    // 服务器返回信息
    public String msg;
    // 数字码
    public int code;
    // 服务器返回数据对象（可能为null）
    public Object param;
    // 服务器返回结果，结构不固定
    public T datas;
    /**
     * Paging marker that BaseModelObserver passes on to callers through EntityBody.setEndid on
     * success.
     */
    public String endid;

    /**
     * Gson builds this class through its no-argument constructor, so 30 stays in place whenever
     * the JSON has no pagesize key.
     */
    public int pagesize = 30;

    public int getCode() {
        return code;
    }

    public T getDatas() {
        return datas;
    }

    public String getMsg() {
        return msg;
    }

    public Object getParam() {
        return param;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Creates a new Gson for each call and serializes the public fields, datas included. Gson
     * leaves null fields out by default, so a response without a payload gives JSON with no datas
     * key.
     */
    public static String toJson(BaseModel model) {
        Gson gson = new Gson();
        return gson.toJson(model);
    }

    public void setEndid(String endid) {
        this.endid = endid;
    }

    public String getEndid() {
        return endid;
    }
}
