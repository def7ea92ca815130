package com.q1.common.http.callback;

public abstract class BaseResponseCallback<T> implements ResponseCallback<T> {

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

}
