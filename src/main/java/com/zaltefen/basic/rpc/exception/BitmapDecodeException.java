/*
 * A checked exception that carries only a message and an optional cause. Each constructor forwards
 * to the matching Exception constructor, so the class adds no state of its own.
 */
package com.zaltefen.basic.rpc.exception;

public class BitmapDecodeException extends Exception {

    public static final long serialVersionUID = 4854482225687754615L;

    public BitmapDecodeException() {
        super();
    }

    public BitmapDecodeException(String detailMessage) {
        super(detailMessage);
    }

    public BitmapDecodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BitmapDecodeException(Throwable throwable) {
        super(throwable);
    }
}
