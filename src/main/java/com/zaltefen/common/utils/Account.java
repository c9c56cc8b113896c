/*
 * User record with id, nickname, avatar url, user number and token, converted to and from JSON
 * with Gson and also usable with Java serialization.
 */
package com.zaltefen.common.utils;

import com.google.gson.Gson;

import java.io.Serializable;

public class Account implements Serializable {
    /**
     * Fixed so data serialized earlier still reads back while the fields stay compatible.
     */
    public static final long serialVersionUID = -8600507861991795487L;
    /**
     * id 用户唯一的ID
     */
    public String id;
    /**
     * 用户昵称
     */
    public String name;
    /**
     * 用户头像url
     */
    public String avatar;
    /**
     * 用户码
     */
    public String userno;
    /**
     * 用户token
     */
    public String token;


    public static Account fromJson(String json) {
        return new Gson().fromJson(json, Account.class);
    }

    public static String toJsonString(Account account) {
        return new Gson().toJson(account);
    }

}
