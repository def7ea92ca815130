package com.q1.common.http.callback;

public interface DownloadCallback {

    void onProgressUpdate(int persent);

    void onSuccess();

    void onFailure(Throwable throwable);

}
