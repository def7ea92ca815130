package com.q1.mender.callback;

/**
 * CallbackMgr calls exactly one of these methods for each result it dispatches.
 */
public interface MenderCallback<T> {

    /**
     * 失败回调接口
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFailure(int code, String message);

    /**
     * 成功回调接口
     *
     * @param result 结果信息
     */
    void onSuccess(T result);

}
