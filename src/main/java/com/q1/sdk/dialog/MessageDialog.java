package com.q1.sdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;

import java.util.HashMap;

/**
 * 用户中心打开的网页（修改密码、设备管理、绑定手机、实名认证等）
 */
public class MessageDialog extends BaseTitleDialog {

    private String url;

    public MessageDialog(String url) {
        this.url = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        applyImmersiveStyle();
        setBackKeyListener();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick();
            }
        });
        WebView webView = findViewById(R.id.web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // 携带登录session请求头加载页面
        HashMap<String, String> hs = new HashMap<>();
        hs.put("q1-passport-session", SdkManager.getLoginService().getAccessToken());
        webView.loadUrl(url, hs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message;
    }
}
