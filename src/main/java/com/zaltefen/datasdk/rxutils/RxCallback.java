package com.zaltefen.datasdk.rxutils;

/**
 * Callback of one request; onPreExecute and onLoginInvalid do nothing unless overridden.
 */
public abstract class RxCallback<T> implements CallbackListener<T> {

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onLoginInvalid(String msg, int code) {
    }
}
