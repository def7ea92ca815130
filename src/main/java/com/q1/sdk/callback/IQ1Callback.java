package com.q1.sdk.callback;

/**
 * 请求结果的回调接口
 */
public interface IQ1Callback<T> {

    /**
     * 当请求接口成功时将会触发onSuccess回调
     */
    void onSuccess(T t);

    /**
     * 当请求出现异常的情况下 onError方法会被回调
     */
    void onError(int statusCode, String msg);

}
