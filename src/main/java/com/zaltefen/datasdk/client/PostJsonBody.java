package com.zaltefen.datasdk.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import l.d0;
import l.h0.b;
import l.y;

import m.f_2;

public class PostJsonBody extends d0 {
    public static final y JSON;
    public static final Charset charset;
    public String content;

    public static d0 create(@NonNull String content) {
        return new PostJsonBody(content);
    }

    public PostJsonBody(@NonNull  String content) {
        this.content = content;
    }

    @Override
    @Nullable
    public y contentType() {
        return JSON;
    }


    @Override
    public void writeTo(@NonNull f_2 sink) throws IOException {
        // Content is encoded on every call, so a repeated write sends the same bytes again.
        byte[] bytes = this.content.getBytes(charset);
        if(bytes == null) {
            throw new NullPointerException("content == null");
        } else {
            b.a((long)bytes.length, 0, (long)bytes.length);
            sink.write(bytes, 0, bytes.length);
        }
    }

    public String getContent() {
        return this.content;
    }

    static {
        // The header declares utf-8 and writeTo encodes with UTF-8. Change both together or the
        // server decodes the bytes with the wrong charset.
        JSON = y.b("application/json; charset=utf-8");
        charset = StandardCharsets.UTF_8;
    }
}
