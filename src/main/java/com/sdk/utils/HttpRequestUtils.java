/*
 * Wraps one shared asynchronous HTTP client for GET and POST calls, plus a helper that opens a URL
 * in a browser chooser. Each request method stores its URL on the caller's response handler before
 * sending, so the handler's failure logging can name the request that failed. Callers subclass the
 * nested handler and supply onSuccess; failures and exceptions thrown from callbacks are written
 * to the error log.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求类
 */
public class HttpRequestUtils {
    /**
     * Shared by every request; the override builds each request from the client, HTTP context,
     * request and handler only, so the content type and Android context arguments are not passed
     * on.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
        }
    };


   private HttpRequestUtils() {

    }


   /**
    * Sends params as a POST; the returned handle lets the caller cancel the request.
    */
   public static RequestHandle httpPost(Context context, String url, RequestParams params, MyAsyncHttpResponseHandler responseHandler) {
       responseHandler.setUrl(url);
       return asyncHttpClient.post(context, url, params, responseHandler);
    }

    public static RequestHandle httpRequest(Context context, String url, RequestParams params, MyAsyncHttpResponseHandler responseHandler) {
        responseHandler.setUrl(url);
        return asyncHttpClient.get(context, url, params, responseHandler);
    }

    /**
     * A GET with no query parameters; it delegates to the overload above, which sets the handler's
     * URL.
     */
    public static RequestHandle httpRequest(Context context, String url, MyAsyncHttpResponseHandler responseHandler) {
        return httpRequest(context,url,new RequestParams(),responseHandler);
    }

    public static void openBrowser(Context context,String url)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Shows the chooser only when some app can handle the VIEW intent; otherwise a short toast
        // asks the user to install a browser.
        if (intent.resolveActivity(context.getPackageManager()) != null)
        {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
        else
        {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    public static abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
        private static final String TAG = "MyAsyncHttpResponseHandler";
        /**
         * Set by the request methods of the outer class just before sending; it stays null if the
         * handler is given to a client directly.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            try
            {
                // A null body is logged as empty text; the entry holds status, URL and body on
                // separate lines, then a '==' marker and the stack trace.
                String responseBody = bytes == null ? "" : new String(bytes, "UTF-8");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(statusCode);
                stringBuilder.append("\n");
                stringBuilder.append(url);
                stringBuilder.append("\n");
                stringBuilder.append(responseBody);
                stringBuilder.append("==\n");
                stringBuilder.append(Log.getStackTraceString(throwable));
                MyLogUtils.e(TAG, stringBuilder.toString());
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserException(Throwable error)
        {
            // Covers exceptions thrown from the subclass's own callbacks, tagged with the request
            // URL.
            MyLogUtils.e(TAG, "%s\nonUserException:%s", url, Log.getStackTraceString(error));
        }
    }
}
