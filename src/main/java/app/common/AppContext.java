/*
 * Static holder for one app-wide Context; setContext must run before callers such as AccountStore
 * read it.
 */
package app.common;

import android.content.Context;

/**
 * 全局上下文
 */
public class AppContext {
    public static Context context;


    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
