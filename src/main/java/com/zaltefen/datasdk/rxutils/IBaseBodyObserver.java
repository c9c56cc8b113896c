/*
 * Typed Observer for requests whose items are plain entities.
 */
package com.zaltefen.datasdk.rxutils;

import io.reactivex.Observer;

public interface IBaseBodyObserver<T> extends Observer<T> {
}
