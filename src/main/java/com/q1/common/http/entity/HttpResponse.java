package com.q1.common.http.entity;

import java.util.Map;

public class HttpResponse {

    private int mCode = -1;
    private String mUrl;
    private String mBody;
    private Throwable mError;
    private Map<String, Object> mParams;

    public String getBody() {
        return mBody;
    }

    public int getCode() {
        return mCode;
    }

    public Throwable getError() {
        return mError;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setBody(String response) {
        this.mBody = response;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setError(Throwable error) {
        this.mError = error;
    }

    public void setParams(Map<String, Object> params) {
        this.mParams = params;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
