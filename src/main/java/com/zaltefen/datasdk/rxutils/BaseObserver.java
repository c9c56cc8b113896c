/*
 * Shared state and handling for both observer kinds. It keeps the host, the callback and the
 * request's Disposable. It adds the Disposable to the host on subscribe and removes it on error or
 * completion. Thrown exceptions become onFailure calls with local negative codes, while codes 0, 1
 * and 2 are those that BaseModelObserver reads from the server's BaseModel. Every callback call is
 * guarded by a null check and wrapped so that its exceptions are only printed.
 */
package com.zaltefen.datasdk.rxutils;

import android.accounts.NetworkErrorException;

import com.zaltefen.datasdk.model.BaseModel;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class  BaseObserver<T> {

    /**
     * Optional. When it is null, no Disposable is added or removed.
     */
    public InterfaceBase mInterfaceBase;
    public RxCallback<T> mTRxCallback;
    /**
     * Set in onCallSubscribe, so it is null until the subscription begins.
     */
    public Disposable mDisposable;

    /**
     * 未知错误
     */
    public static final int CODE_UNKNOWN_ERROR = -1;
    /**
     * 请求成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 服务器错误
     */
    public static final int CODE_SERVERS_ERROR = 1;
    /**
     * 账户过期
     */
    public static final int CODE_TOKEN_INVALID_ERROR = 2;
    /**
     * 网络请求异常
     */
    public static final int CODE_NETWORK_ERROR = -2;
    /**
     * 其他错误
     */
    public static final int CODE_OTHER_ERROR = -3;
    public static final String TAG = BaseBodyObserver.class.getSimpleName();

    /**
     * Only hands the Disposable to the host. It must run after mDisposable is assigned, or the
     * host would get null.
     */
    private void addDisposable() {
        if (mInterfaceBase != null) {
            mInterfaceBase.addDisposable(mDisposable);
        }
    }

    public void onCallComplete() {
        if (mInterfaceBase != null) {
            mInterfaceBase.removeDisposable(mDisposable);
        }
    }

    /**
     * Connection, timeout, network and unknown-host exceptions map to -2 with a fixed message.
     * Anything else, such as a parsing exception, maps to -3 with its own message, which can be
     * null.
     */
    public void onCallError(Throwable e) {
        if (mInterfaceBase != null) {
            mInterfaceBase.removeDisposable(mDisposable);
        }
        // The BaseModel is used only to hold a code and message for the onFailure call.
        BaseModel baseModel = new BaseModel();
        try {
            if (e instanceof ConnectException ||
                    e instanceof TimeoutException ||
                    e instanceof NetworkErrorException ||
                    e instanceof UnknownHostException) {
                baseModel.setCode(CODE_NETWORK_ERROR);
                baseModel.setMsg("网络连接失败，请检查网络设置");
                if (null != mTRxCallback) {
                    mTRxCallback.onFailure(baseModel.getMsg(), baseModel.getCode());
                }
            } else {
                // 其他异常，直接回传异常信息
                baseModel.setCode(CODE_OTHER_ERROR);
                baseModel.setMsg(e.getMessage());
                if (null != mTRxCallback) {
                    mTRxCallback.onFailure(baseModel.getMsg(), baseModel.getCode());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Calls onPreExecute before storing the Disposable. The Disposable is then registered with the
     * host, so the host can cancel this request later through dispose.
     */
    public void onCallSubscribe(Disposable d) {
        // ... 在发出请求前可以做些事情
        try {
            if (null != mTRxCallback) {
                mTRxCallback.onPreExecute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mDisposable = d;
        addDisposable();
    }

    /**
     * Must be set before subscribing, because every callback call checks for null and does nothing
     * without one.
     */
    public void setTRxCallback(RxCallback<T> callback) {
        this.mTRxCallback = callback;
    }
}
