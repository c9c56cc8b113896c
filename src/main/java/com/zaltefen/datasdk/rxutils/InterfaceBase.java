/*
 * Host that tracks in-flight request Disposables. Observers add one on subscribe and remove it on
 * finish, so dispose can cancel the ones still running.
 */
package com.zaltefen.datasdk.rxutils;

import io.reactivex.disposables.Disposable;

public interface InterfaceBase {

    void addDisposable(Disposable disposable);

    void removeDisposable(Disposable disposable);

    void dispose();
}
