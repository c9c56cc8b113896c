/*
 * Error categories, each bound to a fixed negative code from -10 to -14 that Value returns.
 */
package com.zaltefen.basic.utils;

public enum ErrorCode {

    /**
     * 网络异常
     */
    NETWORK_ERROR(-10),

    /**
     * 缺省处理错误
     */
    PROCESS_FAIL(-11),

    /**
     * 请求无效
     */
    INVALID_REQUEST(-12),

    /**
     * 状态异常
     */
    STATE_ERROR(-13),

    /**
     * IO异常
     */
    IO_ERROR(-14);

    public int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int Value() {
        return this.code;
    }
}
