/*
 * Adapts the HTTP layer's callback to an InnerCallback<T>. It shows and hides a loading indicator,
 * turns a Response whose error code is zero into a typed result through ResponseParser, and maps
 * HTTP and body errors to callback.onFailure. On a 403, or a 401 outside the token-refresh
 * request, it refreshes the session through SdkApi. It then replays the request with the path,
 * method, params and callback captured by the Builder, so the original caller receives the
 * replayed outcome.
 */
package com.q1.sdk.request;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.ErrorEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.net.HttpURLConnection;
import java.util.Map;

public class ResponseHandler<T> extends DefaultResponseCallback<Response<Object>> {


    private final InnerCallback<T> callback;
    private final String path;
    private final String method;
    private final boolean showLoading;
    private final Map<String, Object> params;

    public ResponseHandler(Builder<T> builder) {
        this.path = builder.path;
        showLoading = builder.showLoading;
        this.method = builder.method;
        this.params = builder.params;
        this.callback = builder.callback;
        // Passes the flag to the base callback as well as keeping it for onStart and for the
        // replay.
        setShowLoading(showLoading);
    }

    // Refreshes the session token, then repeats the original request with the same method.
    private void refreshSession() {
        final LoginService loginService = SdkManager.getLoginService();
        SdkApi.refreshToken(new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result, String msg) {
                handleLogin(result, msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.buildResult(msg, errorCode));
                // A failed refresh sends the user to the login screen and still reports the error
                // to the waiting callback.
                SdkManager.getSdkFacade().showLogin();
                callback.onFailure(errorCode, msg);
            }

            void handleLogin(LoginEntity result, String msg) {
                loginService.buildUserInfo(result);
                SdkApi.setAuthorization(result.getAccessToken());
                ReportHelper.reportEventMap(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResult(msg, 0));
                // Only the exact lowercase strings post, get and patch are replayed. method must
                // be non-null here, since equals is called on it.
                if (method.equals("post")) {
                    // The same callback is handed on, so the replay's result, or its own failure
                    // handling, reaches the original caller.
                    SdkApi.postJsonWithHeaders(path, showLoading, params, callback);
                } else if (method.equals("get")) {
                    SdkApi.getJsonWithHeaders(path, showLoading, params, callback);
                } else if (method.equals("patch")) {
                    SdkApi.patchRequest(path, showLoading, params, callback);
                }

            }
        }, false);
    }

    public void handleResponse(Response<Object> response) {
        // A non-zero error code in the body counts as a failure even though the HTTP call
        // succeeded.
        if (response.getErrorCode() != 0) {
            callback.onFailure(response.getErrorCode(), response.getMessage());
        } else {
            Object responseResult = response.getResult();
            // The target type is read from the callback's own class, so the callback must be a
            // subclass or anonymous class that fixes T.
            T result = ResponseParser.getInstance().parseResponse(responseResult, callback.getClass());
            callback.onSuccess(result, response.getMessage());
        }
    }

    @Override
    public void onSuccess(Response<Object> result) {
        handleResponse(result);
    }

    @Override
    public void onFailure(int httpCode, Throwable throwable) {
        String error = throwable.getMessage();
        Q1LogUtils.d("onFailure:" + error);
        if (httpCode == HttpURLConnection.HTTP_FORBIDDEN) {
            refreshSession();
        } else if (httpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // path is compared with the full refresh-token URL. A 401 from that request itself is
            // therefore passed to the caller instead of starting another refresh, which would
            // loop.
            if (!path.contains(ApiUrls.getUrl(ApiUrls.ApiPath.REFRESH_TAKENS))) {
                refreshSession();
            } else {
                callback.onFailure(httpCode, error);
            }
        } else if (httpCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            // A 500 replaces the server's text with a localized service error, reported under code
            // 500.
            String errorStr = ResUtils.getString(R.string.q1_service_err);
            callback.onFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, errorStr);
        }
        else {
            try {
                // Other codes expect the throwable message to be an ErrorEntity JSON body, and its
                // code and message are forwarded.
                ErrorEntity errorDto = GsonUtils.toBean(error, ErrorEntity.class);
                callback.onFailure(errorDto.getErrorCode(), errorDto.getMessage());
            } catch (Exception e) {
                String errorStr = ResUtils.getString(R.string.q1_service_err);
                // When the message is not JSON, lookup or timeout exception names select the
                // network hint. Anything else gets the service error. Both are reported under code
                // -1.
                if (error != null && (error.contains("UnknownHostException") || error.contains("SocketTimeoutException") || error.contains("timeout"))) {
                    errorStr = ResUtils.getString(R.string.q1_hint_network);
                }
                callback.onFailure(-1, errorStr);
            }
        }
    }

    @Override
    public void onFinish() {
        // Hides the indicator whether or not onStart showed it.
        SdkManager.getSdkFacade().hideLoading();
    }

    @Override
    public void onStart() {
        if (showLoading) {
            SdkManager.getSdkFacade().showLoading();
        }
    }

    public static class Builder<T> {
        private InnerCallback<T> callback;
        private String path;
        private String method;
        private Map<String, Object> params;
        private boolean showLoading = false;

        public Builder<T> setCallback(InnerCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder<T> setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder<T> setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public ResponseHandler<T> build() {
            return new ResponseHandler<>(this);
        }

        public Builder<T> setMethod(String method) {
            this.method = method;
            return this;
        }
    }

}
