package com.q1.sdk.entity;

/**
 * 非 200 响应的错误结构 {"errorCode":0,"message":""}
 */
public class ErrorEntity {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
