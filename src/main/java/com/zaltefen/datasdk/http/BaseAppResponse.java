/*
 * Generic envelope for responses shaped as an error flag plus a results payload of type T.
 */
package com.zaltefen.datasdk.http;

/**
 * 封装接口返回值通用格式{error, results};
 */
public class BaseAppResponse<T> {
    public boolean error;
    public T results;
}
