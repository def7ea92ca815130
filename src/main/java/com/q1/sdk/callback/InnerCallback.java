package com.q1.sdk.callback;

/**
 * 上层Manager给UI层回调的接口
 */
public interface InnerCallback<T> {
    /**
     * 请求失败
     * @param errorCode 失败码
     * @param msg 约定msg
     */
    void onFailure(int errorCode, String msg);

    /**
     * 请求成功
     * @param t 返回的数据
     * @param msg 约定msg
     */
    void onSuccess(T t, String msg);
}
