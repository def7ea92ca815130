package com.q1.common.http.helper;

import com.q1.common.constant.Constants;
import com.q1.common.http.IHttpClient;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.impl.HttpConnectionImpl;
import com.q1.common.http.parser.IHttpParser;
import com.q1.common.http.parser.impl.DefaultHttpParser;

import java.util.Map;
import java.util.Set;

public class HttpHelper {
    private IHttpClient mHttpClient = null;
    private HttpHelper() {
        mHttpClient = new HttpConnectionImpl();
    }

    private static class Instance {
        private static final HttpHelper sHelper = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return Instance.sHelper;
    }

    public String getCompleteUrlByMap(String url, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return url;
        }
        return url + "?" + wrapperParams(params);
    }

    public IHttpClient getHttpClient() {
        return mHttpClient;
    }

    public IHttpParser getParser() {
        return DefaultHttpParser.getInstance();
    }

    public HttpResponse request(String url, Map<String, Object> params, String type) {
        return request(url, params, null, type);
    }

    public HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String type) {
        HttpResponse response = null;

        if (Constants.REQUEST_METHOD_GET.equals(type)) {
            response = mHttpClient.get(url, params, headers);
        } else if (Constants.REQUEST_METHOD_POST.equals(type)) {
            response = mHttpClient.post(url, params, headers);
        } else if (Constants.REQUEST_METHOD_POST_JSON.equals(type)) {
            response = mHttpClient.postJson(url, params, headers);
        } else if (Constants.REQUEST_METHOD_PATCH.equals(type)) {
            response = mHttpClient.patch(url, params, headers);
        } else if (Constants.REQUEST_METHOD_PATCH_JSON.equals(type)) {
            response = mHttpClient.patchJson(url, params, headers);
        }

        return response;
    }

    public String wrapperParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        String res = "";

        if (params == null || params.size() == 0) {
            return res;
        }

        Set<String> keys = params.keySet();
        for (String key : keys) {
            sb.append(key + "=" + params.get(key) + "&");
        }
        res = sb.toString();
        return res.substring(0, res.length() - 1);
    }
}
