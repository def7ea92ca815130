package com.q1.common.http.impl;

import com.q1.common.constant.Constants;
import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.FileUtils;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnectionImpl implements IHttpClient {

    /**
     * add headers to httpUrlConnection
     */
    private void addHeaders(Map<String, Object> headers, HttpURLConnection httpUrlConnection) {
        if (headers == null) {
            return;
        }
        if (httpUrlConnection == null) {
            return;
        }

        if (headers.size() == 0) {
            return;
        }
        Set<Map.Entry<String, Object>> entries = headers.entrySet();

        for (Map.Entry<String, Object> entry : entries) {
            httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue() + "");
        }
    }

    private boolean isPlainHttp(String url) {
        return !url.startsWith("https");
    }

    /**
     * return a httpUrlConnection depending on the url args
     */
    private HttpURLConnection getConnection(String url, String type) throws IOException {
        HttpURLConnection httpUrlConnection = null;

        if (isPlainHttp(url)) {
            httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
        } else {
            httpUrlConnection = (HttpsURLConnection) new URL(url).openConnection();
        }
        httpUrlConnection.setConnectTimeout(10 * 1000);
        httpUrlConnection.setReadTimeout(10 * 1000);
        httpUrlConnection.setRequestProperty("connection", "Keep-Alive");
        httpUrlConnection.setRequestProperty("charset", "UTF-8");
        if (Constants.REQUEST_METHOD_GET.equals(type)) {
            httpUrlConnection.setRequestMethod("GET");
            return httpUrlConnection;
        } else if (Constants.REQUEST_METHOD_POST.equals(type)) {
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if (Constants.REQUEST_METHOD_POST_JSON.equals(type)) {
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Content-Type", "application/json");
        } else if (Constants.REQUEST_METHOD_PATCH.equals(type)) {
            httpUrlConnection.setRequestMethod("PATCH");
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if (Constants.REQUEST_METHOD_PATCH_JSON.equals(type)) {
            httpUrlConnection.setRequestMethod("PATCH");
            httpUrlConnection.setRequestProperty("Content-Type", "application/json");
        } else if (Constants.REQUEST_METHOD_DOWNLOAD.equals(type)) {
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpUrlConnection.setDoInput(true);
            return httpUrlConnection;
        }
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setUseCaches(false);

        return httpUrlConnection;
    }

    /**
     * get string response from httpUrlConnection
     */
    private String getResponse(HttpURLConnection conn) throws IOException {
        int responseCode = conn.getResponseCode();
        StringBuilder responseStringBuilder = new StringBuilder();
        BufferedReader br = null;

        if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {//服务器返回成功
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        } else if (conn.getErrorStream() != null) {//服务器返回状态码有问题
            //如果请求失败，想看数据的话，从ErrorStream获取
            br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
        } else {//失败且没有返回数据
            return "";
        }
        String temp = "";
        try {
            while ((temp = br.readLine()) != null) {
                responseStringBuilder.append(temp);
            }
        } finally {
            ObjectUtils.closeQuietly(br);
        }
        return responseStringBuilder.toString();
    }

    @Override
    public DownloadResponse download(String url, Map<String, Object> headers, String localpath, DownloadListener listener) {
        DownloadResponse respone = new DownloadResponse();
        respone.setUrl(url);
        respone.setDownloadListener(listener);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection httpUrlConnection = null;

        try {
            httpUrlConnection = getConnection(url, Constants.REQUEST_METHOD_DOWNLOAD);
            addHeaders(headers, httpUrlConnection);
            int responseCode = httpUrlConnection.getResponseCode();
            respone.setCode(responseCode);
            FileUtils.createFileIfNotExists(localpath).delete();
            File localFile = FileUtils.createFileIfNotExists(localpath);

            int count = 0;
            byte[] b = new byte[Constants.BUFFER_SIZE * 10];
            long contentLength = 0l;
            inputStream = httpUrlConnection.getInputStream();
            contentLength = httpUrlConnection.getContentLength();
            fileOutputStream = new FileOutputStream(localFile);
            long alreadyDownloadLength = 0;
            while ((count = inputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, count);
                alreadyDownloadLength += count;
                float downloadSize = alreadyDownloadLength;
                int currentProgress = (int) ((downloadSize / contentLength) * 100);
                listener.onProgressUpdate(currentProgress);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            respone.setError(e);
        } finally {
            ObjectUtils.closeQuietly(inputStream);
            ObjectUtils.closeQuietly(fileOutputStream);
        }
        return respone;
    }

    @Override
    public HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        String newurl = HttpHelper.getInstance().getCompleteUrlByMap(url, params);
        response.setUrl(newurl);
        response.setParams(params);
        try {
            HttpURLConnection httpUrlConnection = getConnection(newurl, Constants.REQUEST_METHOD_GET);
            addHeaders(headers, httpUrlConnection);
            int responseCode = httpUrlConnection.getResponseCode();
            String responseBody = getResponse(httpUrlConnection);

            response.setBody(responseBody);
            response.setCode(responseCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        }
        return response;
    }

    @Override
    public HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        OutputStream os = null;

        response.setUrl(url);
        response.setParams(params);

        try {
            HttpURLConnection httpUrlConnection = getConnection(url, Constants.REQUEST_METHOD_PATCH);
            addHeaders(headers, httpUrlConnection);
            os = httpUrlConnection.getOutputStream();
            String stringParams = HttpHelper.getInstance().wrapperParams(params);
            os.write(stringParams.getBytes());
            int responseCode = httpUrlConnection.getResponseCode();
            String responseBody = getResponse(httpUrlConnection);

            response.setBody(responseBody);
            response.setCode(responseCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return response;
    }

    @Override
    public HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        OutputStream os = null;
        response.setUrl(url);
        response.setParams(params);

        try {
            HttpURLConnection httpUrlConnection = getConnection(url, Constants.REQUEST_METHOD_PATCH_JSON);
            addHeaders(headers, httpUrlConnection);
            os = httpUrlConnection.getOutputStream();
            String stringParams = GsonUtils.toJson(params);
            os.write(stringParams.getBytes());
            int responseCode = httpUrlConnection.getResponseCode();
            String responseBody = getResponse(httpUrlConnection);

            response.setBody(responseBody);
            response.setCode(responseCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return response;
    }

    @Override
    public HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        OutputStream os = null;
        response.setUrl(url);
        response.setParams(params);

        try {
            HttpURLConnection httpUrlConnection = getConnection(url, Constants.REQUEST_METHOD_POST);
            addHeaders(headers, httpUrlConnection);
            os = httpUrlConnection.getOutputStream();
            String stringParams = HttpHelper.getInstance().wrapperParams(params);
            os.write(stringParams.getBytes());
            int responseCode = httpUrlConnection.getResponseCode();
            String responseBody = getResponse(httpUrlConnection);

            response.setBody(responseBody);
            response.setCode(responseCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return response;
    }

    @Override
    public HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        OutputStream os = null;
        response.setUrl(url);
        response.setParams(params);

        try {
            HttpURLConnection httpUrlConnection = getConnection(url, Constants.REQUEST_METHOD_POST_JSON);
            addHeaders(headers, httpUrlConnection);
            os = httpUrlConnection.getOutputStream();
            String stringParams = GsonUtils.toJson(params);

            os.write(stringParams.getBytes());
            int responseCode = httpUrlConnection.getResponseCode();
            String responseBody = getResponse(httpUrlConnection);

            response.setBody(responseBody);
            response.setCode(responseCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return response;
    }

}
