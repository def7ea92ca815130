package com.q1.common.http.callback;

public interface DownloadListener {

    void onProgressUpdate(int persent);

}
