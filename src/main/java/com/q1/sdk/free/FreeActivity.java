package com.q1.sdk.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;

/**
 * 免签支付中心（H5收银台）
 */
public class FreeActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_BO = "bo";

    /**
     * 未下单直接打开H5收银台
     */
    public static void launch(String url) {
        launchWithBo(url, new FreeBo("支付取消", 1001));
    }

    /**
     * 下单成功后打开H5收银台，关闭时回调 bo 中的支付结果
     */
    public static void launchWithBo(String url, FreeBo bo) {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        Intent intent = new Intent(activity, FreeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_BO, bo);
        activity.startActivity(intent);
    }

    private WebView webView;
    private FreeBo freeBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String url = getIntent().getStringExtra(EXTRA_URL);
        freeBo = getIntent().getParcelableExtra(EXTRA_BO);
        if (freeBo == null) {
            freeBo = new FreeBo("支付取消", 1001);
        }
        Q1LogUtils.d("FreeActivity url: " + url);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView closeView = new TextView(this);
        closeView.setText("\u2715");
        closeView.setTextSize(20);
        closeView.setPadding(30, 20, 30, 20);
        closeView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
        setupWebView(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        String userAgent = webView.getSettings().getUserAgentString() + ";Q1SDK/" + getPackageName();
        webView.getSettings().setUserAgentString(userAgent);

        final HashMap<String, String> hs = new HashMap<>();
        hs.put("q1-passport-session", SdkManager.getLoginService().getUid());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url, hs);
                    return true;
                }
                // weixin:// alipays:// 等交给支付App处理
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Q1LogUtils.e("FreeActivity no app for: " + url);
                }
                return true;
            }
        });
        if (url != null) {
            webView.loadUrl(url, hs);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        CallbackManager.getInstance().onFreeResult(freeBo);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
