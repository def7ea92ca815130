package com.q1.common.http.helper;

import bolts.Task;

import com.q1.common.http.callback.ResponseCallback;

import java.util.concurrent.Callable;

public class CallbackHelper {

    public static <T> void dispatchFailure(final ResponseCallback callback, final int errorCode, final Throwable throwable) {
        if (callback == null) {
            return;
        }

        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onFailure(errorCode, throwable);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);


    }

    public static void dispatchFinish(final ResponseCallback callback) {
        if (callback == null) {
            return;
        }

        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onFinish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static void dispatchStart(final ResponseCallback callback) {
        if (callback == null) {
            return;
        }

        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onStart();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static <T> void dispatchSuccess(final ResponseCallback<T> callback, final T data) {
        if (callback == null) {
            return;
        }

        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onSuccess(data);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

}
