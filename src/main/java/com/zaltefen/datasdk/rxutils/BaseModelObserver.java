/*
 * Observer for BaseModel-wrapped responses. onSubscribe, onError and onComplete go through
 * BaseObserver. onNext unwraps the model and chooses a callback from its code. setTRxCallback must
 * be called before subscribing: each callback call is skipped while mTRxCallback is null, and
 * onPreExecute runs during onSubscribe.
 */
package com.zaltefen.datasdk.rxutils;

import android.content.Intent;
import android.widget.Toast;

import com.zaltefen.datasdk.model.BaseModel;

import app.common.AppContext;
import app.common.util.AccountStore;

import io.reactivex.disposables.Disposable;

/**
 * 用于处理 onNext 返回包装类的方式
 */

public abstract class BaseModelObserver<T> extends BaseObserver implements IBaseModelObserver<T> {
    public BaseModelObserver(InterfaceBase interfaceBase) {
        this.mInterfaceBase = interfaceBase;
    }
    public BaseModelObserver() {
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
    public void onNext(BaseModel<T> baseModel) {
        // Stops host tracking as soon as the single response arrives.
        if (mInterfaceBase != null) {
            mInterfaceBase.removeDisposable(mDisposable);
        }
        if (baseModel == null) {
            baseModel.setCode(CODE_UNKNOWN_ERROR);
            baseModel.setMsg("请求出错，请重试");
            try {
                if (null != mTRxCallback) {
                    mTRxCallback.onFailure(baseModel.getMsg(), baseModel.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Code 0 is success. The callback gets datas plus an EntityBody copied from endid, msg and
        // pagesize. pageSize is 30 when the response had no pagesize key.
        if (baseModel.getCode() == CODE_SUCCESS) {
            try {
                if (null != mTRxCallback) {
                    CallbackListener.EntityBody entityBody = new CallbackListener.EntityBody();
                    entityBody.setEndid(baseModel.getEndid());
                    entityBody.setMsg(baseModel.getMsg());
                    entityBody.setPageSize(baseModel.getPagesize());
                    mTRxCallback.onSuccess(baseModel.getDatas(), entityBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (baseModel.getCode() == CODE_SERVERS_ERROR) {
            //服务器错误
            try {
                if (null != mTRxCallback) {
                    mTRxCallback.onFailure(baseModel.getMsg(), baseModel.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (baseModel.getCode() == CODE_TOKEN_INVALID_ERROR) {
            //token失效
            Intent intent = new Intent("com.zaltefen.weather.logoutorlogout");
            AppContext.getContext().sendBroadcast(intent);
            AccountStore.clearAccount();
            Toast.makeText(AppContext.getContext(), "登录已过期", Toast.LENGTH_LONG).show();
            if (null != mTRxCallback) {
                mTRxCallback.onLoginInvalid(baseModel.getMsg(), baseModel.getCode());
            }
        } else {
            try {
                // Any other code is overwritten with -1 before reporting. For example, a response
                // with code 5 reaches onFailure as the server's message with code -1.
                baseModel.setCode(CODE_UNKNOWN_ERROR);
                if (null != mTRxCallback) {
                    mTRxCallback.onFailure(baseModel.getMsg(), baseModel.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onSubscribe(Disposable d) {
        onCallSubscribe(d);
    }

}
