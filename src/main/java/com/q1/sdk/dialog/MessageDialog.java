package com.q1.sdk.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
    protected WebView webView;

    public MessageDialog(String url) {
        this.url = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        applyImmersiveStyle();
        setBackKeyListener();
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**设置父布局点击事件，防止点击穿透*/
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackClick();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick();
            }
        });
        webView = findViewById(R.id.web_content);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // 携带登录session请求头加载页面
        HashMap<String, String> hs = new HashMap<>();
        hs.put("q1-passport-session", SdkManager.getLoginService().getUid());
        webView.loadUrl(url, hs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message;
    }
}
