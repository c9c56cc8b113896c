/*
 * A Handler base class that keeps its target only through a WeakReference. Subclasses must handle
 * getReference returning null once the target is collected.
 */
package app.weather.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler, 避免Handler造成的内存泄漏问题
 */

public abstract class WeakHandler<T> extends Handler {
    public WeakReference<T> reference;

    public WeakHandler(T service) {
        this.reference = new WeakReference<>(service);
    }


    public T getReference() {
        return reference.get();
    }

}
