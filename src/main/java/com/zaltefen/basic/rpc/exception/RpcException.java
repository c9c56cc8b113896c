/*
 * A checked exception for remote calls that can also carry a status code, which stays -1 unless
 * one is supplied. The two constructors that take a cause have a side effect: when the cause is an
 * IOException, they set the app-wide HTTP error flag in ProfilePrefs through the application
 * context. Nothing here ever clears that flag.
 */
package com.zaltefen.basic.rpc.exception;

import app.common.util.ProfilePrefs;
import com.zaltefen.weather.app.GlobalApplication;

import java.io.IOException;

public class RpcException extends Exception {

    /**
     * -1 marks "no code given"; only the int constructor and setStatusCode change it.
     */
    public int statusCode = -1;

    public static final long serialVersionUID = 5672654600892372211L;

    public RpcException() {
        super();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public RpcException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    public RpcException(String detailMessage) {
        super(detailMessage);
    }

    public RpcException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

        // 当出现RpcException时，默认为与服务器的网络连接出现异常，设置网络异常标志
        if ((throwable instanceof IOException)){
        	// Reading the flag first skips a redundant preference write when it is already set.
        	if (!ProfilePrefs.hasHttpError(GlobalApplication.getAppContext())){
        		ProfilePrefs.setHttpError(GlobalApplication.getAppContext(), true);
        	}
        }
    }

    public RpcException(Throwable throwable) {
        super(throwable);
        // 当出现RpcException时，默认为与服务器的网络连接出现异常，设置网络异常标志
        if ((throwable instanceof IOException)){
        	if (!ProfilePrefs.hasHttpError(GlobalApplication.getAppContext())){
        		ProfilePrefs.setHttpError(GlobalApplication.getAppContext(), true);
        	}
        }
    }
}
