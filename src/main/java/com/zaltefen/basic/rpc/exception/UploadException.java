/*
 * A checked exception that pairs the usual message with a numeric error code and a description.
 * Constructors that take a message also copy it into errorDesc. setServerError overwrites both
 * fields in one call, and the other constructors leave errorDesc null.
 */
package com.zaltefen.basic.rpc.exception;

public class UploadException extends Exception {

    public static final long serialVersionUID = 4851415466864471511L;
    
    /**
     * Defaults to 0 until setErrorCode or setServerError assigns it.
     */
    public int errorCode;      //定义错误码
    public String errorDesc;   //定义错误描述
 
    public int getErrorCode() {
        return errorCode;
    }
 
    public String getErrorDesc() {
        return errorDesc;
    }
 
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
 
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
 
    public void setServerError(int errorCode, String errorDesc) {
        setErrorCode(errorCode);
        setErrorDesc(errorDesc);
    }
	
    public UploadException() {
        super();
    }

    public UploadException(String detailMessage) {
        super(detailMessage);
        this.errorDesc = detailMessage;
    }

    public UploadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorDesc = detailMessage;
    }

    /**
     * errorDesc stays null here, and getMessage comes from the cause's toString.
     */
    public UploadException(Throwable throwable) {
        super(throwable);
    }
}
