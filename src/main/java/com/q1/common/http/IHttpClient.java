package com.q1.common.http;

import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;

import java.util.Map;

public interface IHttpClient {

    HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers);

    DownloadResponse download(String url, Map<String, Object> headers, String path, DownloadListener listener);

}
