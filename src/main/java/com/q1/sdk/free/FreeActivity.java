package com.q1.sdk.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.core.SdkManager;

import java.util.HashMap;

/**
 * 免签支付中心（H5收银台），关闭时回调 bo 中的支付结果
 */
public class FreeActivity extends Activity {

    /**
     * 未下单直接打开H5收银台
     */
    public static void launch(String url) {
        launchWithBo(url, new FreeBo("支付取消", 1001));
    }

    public static void launchWithBo(String url, FreeBo bo) {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        Intent intent = new Intent(activity, FreeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bo", bo);
        activity.startActivity(intent);
    }

    private FreeBo freeBo;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        freeBo = getIntent().getParcelableExtra("bo");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";Q1SDK/" + getPackageName());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    return false;
                }
                // weixin:// alipays:// 等交给支付App处理
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // 携带登录session请求头加载页面
        HashMap<String, String> hs = new HashMap<>();
        hs.put("q1-passport-session", SdkManager.getLoginService().getAccessToken());
        webView.loadUrl(getIntent().getStringExtra("url"), hs);
    }

    @Override
    protected void onDestroy() {
        CallbackManager.getInstance().onFreeResult(freeBo);
        super.onDestroy();
    }
}
