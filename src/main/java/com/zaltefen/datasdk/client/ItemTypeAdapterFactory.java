package com.zaltefen.datasdk.client;

import com.google.gson.Gson;

import f.l.d.j_2;
import f.l.d.l_2;
import f.l.d.p;
import f.l.d.q;
import f.l.d.s.a;
import f.l.d.t.b;

import java.io.IOException;

/**
 * 当返回的 datas 为空字符串时，以空对象代替整个返回值再解析
 */
public class ItemTypeAdapterFactory implements q {

    public static final String KEY_EMPTY_STRING = "";
    public static final String KEY_DATAS = "datas";

    public <T> p<T> create(Gson gson, final a<T> type) {

        // Getting the delegate past this factory means the rewritten tree goes to the next
        // adapter, not back into this one.
        final p<T> delegate = gson.getDelegateAdapter(this, type);
        final p<j_2> elementAdapter = gson.getAdapter(j_2.class);

        // nullSafe below passes JSON null through as null without reaching read or write.
        return new p<T>() {
            public void write(b out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(f.l.d.t.a in) throws IOException {
                j_2 jsonElement = elementAdapter.read(in);
                if (jsonElement.g()) {
                    l_2 jsonObject = jsonElement.b();
                    if (jsonObject.a(KEY_DATAS)) {
                        j_2 element = jsonObject.get(KEY_DATAS);
                        // Only an exact empty string under datas triggers this. In that case the
                        // whole response, not just datas, is replaced by an empty object.
                        if (element.h() && KEY_EMPTY_STRING.equals(element.d())) {
                            jsonElement = new l_2();
                        }
                    }
                }
                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
