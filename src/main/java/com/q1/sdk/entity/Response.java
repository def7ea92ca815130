package com.q1.sdk.entity;

/**
 * SDK 接口返回的统一结构 {"errorCode":0,"message":"","result":...}
 */
public class Response<T> {
    private int errorCode;
    private String message;
    private T result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
