/*
 * Counters of a user's messages and interactions, parsed from JSON by fromJson.
 */
package com.zaltefen.datasdk.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 消息
 */
public class Message implements Serializable {

    public int total;
    public int comment;
    public int praise;
    public int fans;
    public int follow;
    public int team;
    public int goods;
    public int txdfeed;

    /**
     * A fixed serialization id keeps previously serialized Message objects readable after fields
     * are added.
     */
    public static final long serialVersionUID = -1;

    /**
     * Gson returns null for a null or empty input string. Malformed JSON throws
     * JsonSyntaxException.
     */
    public static Message fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Message.class);
    }


}
