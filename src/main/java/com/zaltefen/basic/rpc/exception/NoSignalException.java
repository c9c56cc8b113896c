/*
 * A checked exception with no fields beyond Exception. Each of its four constructors passes the
 * message and cause straight to the superclass.
 */
package com.zaltefen.basic.rpc.exception;

public class NoSignalException extends Exception {

    public static final long serialVersionUID = 4854482225687754615L;

    public NoSignalException() {
        super();
    }

    public NoSignalException(String detailMessage) {
        super(detailMessage);
    }

    public NoSignalException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoSignalException(Throwable throwable) {
        super(throwable);
    }
}
