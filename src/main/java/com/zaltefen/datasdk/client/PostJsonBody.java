/*
 * An OkHttp request body that sends a fixed string as UTF-8 JSON. create and the constructor only
 * store the string, and writeTo encodes it each time the body is written.
 */
package com.zaltefen.datasdk.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class PostJsonBody extends RequestBody {
    public static final MediaType JSON;
    public static final Charset charset;
    public String content;

    public static RequestBody create(@NonNull String content) {
        return new PostJsonBody(content);
    }

    public PostJsonBody(@NonNull  String content) {
        this.content = content;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        // JSON and charset are set in the static block, so both are ready before any instance
        // exists.
        return JSON;
    }


    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // The string is encoded on each write, so the value of content at write time is what gets
        // sent.
        byte[] bytes = this.content.getBytes(charset);
        if(bytes == null) {
            throw new NullPointerException("content == null");
        } else {
            Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
            sink.write(bytes, 0, bytes.length);
        }
    }

    public String getContent() {
        return this.content;
    }

    static {
        JSON = MediaType.parse("application/json; charset=utf-8");
        charset = StandardCharsets.UTF_8;
    }
}
