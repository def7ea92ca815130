package com.q1.common.http.callback;

/**
 * response interface
 *
 * @param <T> any type of response entity
 */
public interface ResponseCallback<T> {

    void onStart();

    void onSuccess(T response);

    void onFailure(int code, Throwable throwable);

    void onFinish();

}
