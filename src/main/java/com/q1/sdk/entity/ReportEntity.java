package com.q1.sdk.entity;

/**
 * AppLog 上报的返回结构，code 为 1 表示成功
 */
public class ReportEntity {
    private int code;

    public int getCode() {
        return code;
    }
}
