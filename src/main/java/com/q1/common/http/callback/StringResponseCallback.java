package com.q1.common.http.callback;

public abstract class StringResponseCallback implements ResponseCallback<String> {

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

}
