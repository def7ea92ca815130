// Stand-in for Alipay OpenAuthTask (支付宝 OAuth): no Alipay app; answers the callback at once with an auth_code derived from the app id, scope and state in the auth url and the calling app.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {
    private static int requests;
    private final Activity activity;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        Bundle bundle = new Bundle();
        String url = params == null ? null : params.get("url");
        Uri uri = Uri.parse(url == null ? "" : url);
        String appId = uri.getQueryParameter("app_id");
        if (TextUtils.isEmpty(appId)) {
            // 4000: 系统异常 / 参数错误
            callback.onResult(4000, "参数错误: app_id", bundle);
            return;
        }
        String scope = uri.getQueryParameter("scope");
        String state = uri.getQueryParameter("state");
        String seed;
        synchronized (OpenAuthTask.class) {
            seed = appId + "/" + scope + "/" + state + "/" + activity.getPackageName() + "/" + bizType + "/" + (++requests);
        }
        bundle.putString("auth_code", UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
        // 9000: 处理成功
        callback.onResult(9000, "处理成功", bundle);
    }
}
