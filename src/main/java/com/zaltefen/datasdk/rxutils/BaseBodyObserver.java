/*
 * Observer for requests whose body is the entity itself, not a BaseModel. Every value goes
 * straight to the callback's onSuccess. Subscribe, error and complete events are handed to
 * BaseObserver, which registers and removes the Disposable and maps exceptions to failure codes.
 */
package com.zaltefen.datasdk.rxutils;

import io.reactivex.disposables.Disposable;

/**
 * 用于处理 onNext 直接返回实体类的方式
 */

public abstract class BaseBodyObserver<T> extends BaseObserver implements IBaseBodyObserver<T> {

    /**
     * The host is used to track this request's Disposable so it can be cancelled. The no-argument
     * form skips that tracking.
     */
    public BaseBodyObserver(InterfaceBase interfaceBase) {
        this.mInterfaceBase = interfaceBase;
    }

    public BaseBodyObserver() {

    }

    @Override
    public void onComplete() {
        onCallComplete();
    }

    @Override
    public void onError(Throwable e) {
        onCallError(e);
    }

    @Override
    public void onNext(T tModel) {
        // The request counts as finished once a value arrives, so the host stops tracking it
        // before the callback runs.
        if (mInterfaceBase != null) {
            mInterfaceBase.removeDisposable(mDisposable);
        }

        // An exception thrown by the callback is printed and swallowed here, so it never reaches
        // onError.
        try {
            if (null != mTRxCallback) {
                // An empty EntityBody is passed, so msg and endid are null and pageSize is 0 for
                // these callers.
                mTRxCallback.onSuccess(tModel, new CallbackListener.EntityBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        onCallSubscribe(d);
    }
}
