/*
 * Wraps every Gson adapter so that, when reading, a JSON object whose "datas" member is an empty
 * string is replaced by an empty object before the normal adapter parses it. Writing goes straight
 * to the normal adapter.
 */
package com.zaltefen.datasdk.client;

import com.google.gson.Gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 当返回的 datas 为空字符串时，以空对象代替整个返回值再解析
 */
public class ItemTypeAdapterFactory implements TypeAdapterFactory {

    public static final String KEY_EMPTY_STRING = "";
    public static final String KEY_DATAS = "datas";

    /**
     * getDelegateAdapter skips this factory, so the delegate is the adapter Gson would otherwise
     * use and the wrapper never wraps itself again.
     */
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {

        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(JsonReader in) throws IOException {
                // The whole value is read into a tree first so that "datas" can be inspected
                // before binding. For example, {"datas":""} becomes {} and T is built with default
                // field values, while {"datas":"x"} or {"datas":[]} pass through unchanged.
                JsonElement jsonElement = elementAdapter.read(in);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has(KEY_DATAS)) {
                        JsonElement element = jsonObject.get(KEY_DATAS);
                        if (element.isJsonPrimitive() && KEY_EMPTY_STRING.equals(element.getAsString())) {
                            jsonElement = new JsonObject();
                        }
                    }
                }
                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
