package com.zaltefen.datasdk.rxutils;

import com.zaltefen.datasdk.http.RetrofitManager;
import com.zaltefen.datasdk.http.api.AppController;
import com.zaltefen.datasdk.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs requests of the app's API on the io thread and hands the envelope to the callback on the
 * main thread, through BaseModelObserver's rules.
 */
public class RxHelper {
    private static final RxHelper instance = new RxHelper();

    public static RxHelper getInstance() {
        return instance;
    }

    public static AppController apiService() {
        return RetrofitManager.getInstance().create(AppController.class);
    }

    public <T> void enqueue(InterfaceBase owner, Observable<BaseModel<T>> observable, RxCallback<T> callback) {
        BaseModelObserver<T> observer = new BaseModelObserver<T>(owner) {
        };
        observer.setTRxCallback(callback);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
