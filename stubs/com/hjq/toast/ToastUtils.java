// Stand-in for the Hjq Toast library (com.hjq:toast), which no registry serves: only the members the
// app calls. It shows a plain android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static IToastStyle style;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void initStyle(IToastStyle toastStyle) {
        style = toastStyle;
    }

    public static void show(Object text) {
        if (application == null || text == null) {
            return;
        }
        CharSequence message = text instanceof CharSequence ? (CharSequence) text : String.valueOf(text);
        if (message.length() == 0) {
            return;
        }
        Runnable showing = () -> Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showing);
        }
    }
}
