/*
 * Observer whose items are BaseModel wrappers around T.
 */
package com.zaltefen.datasdk.rxutils;

import com.zaltefen.datasdk.model.BaseModel;

import io.reactivex.Observer;

public interface IBaseModelObserver<T> extends Observer<BaseModel<T>> {

}
