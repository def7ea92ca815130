/*
 * Full-screen page that loads a URL into a WebView, sending the login access token as a request
 * header. start() packs the URL, close flag, orientation and optional pageType into the intent;
 * onCreate binds the views, then parseIntent reads the extras, then setupWebView configures and
 * loads the page. When the URL equals one of three configured policy URLs, an agreement bar is
 * shown whose checkbox state comes from a stored flag picked by pageType, and a display event is
 * reported. File uploads from the page go through a chooser; the pending callback is kept in a
 * field until onActivityResult delivers the pick.
 */
package com.q1.sdk.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.HashMap;

/**
 * 展示web内容的activity
 */

public class WebActivity extends Activity {

    // start page
    public static void start(Activity activity, String url, boolean closeable, int orientation) {
        // Without a pageType extra, parseIntent defaults it to 0, which showProtocolText treats
        // the same as 2.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("direction", orientation);
        activity.startActivity(intent);
    }

    //带pageType参数，用于决定协议勾选框的状态
    // start page
    public static void start(Activity activity, String url, boolean closeable, int orientation, int pageType) {
        // pageType 1 reads hasAgreePrivacyPolicy, 0 and 2 read hasPolicy, 3 reads
        // hasRegisterIsChecked; any other value leaves the checkbox at its layout default.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("direction", orientation);
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }

    private String        url;
    private boolean       closeable;
    /**
     * 0 locks landscape, 1 locks portrait, any other value (default 2) leaves the orientation
     * unchanged.
     */
    private int           direction;
    WebView webView;

    private TextView protocolTextView;
    private LinearLayout protocolLayout;
    private CheckBox agreeCheckBox;
    private int pageType;
    private ConfigProvider policyConfig;
    /**
     * Pending page callback between onShowFileChooser and onActivityResult; null when no pick is
     * outstanding.
     */
    private android.webkit.ValueCallback<Uri[]> filePathCallback;
    /**
     * Must match the code checked in onActivityResult so only the chooser result reaches
     * filePathCallback.
     */
    private final int fileChooserRequestCode = 50004;

    private void parseIntent() {
        // Assigned before the intent check, so policyConfig is set even when there is no intent.
        policyConfig = SdkManager.getConfigProvider();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra("url");
        // Defaults when extras are absent: closeable true, direction 2, pageType 0.
        closeable = intent.getBooleanExtra("closeable", true);
        direction = intent.getIntExtra("direction", 2);
        pageType = intent.getIntExtra("pageType", 0);
        Log.d("WebActivity", "pageType:" + pageType);
    }

    @SuppressLint("NewApi")
    private void showProtocolText(String policy) {
        SdkFacade sdkFacade = SdkManager.getSdkFacade();
        // The bar text is the read-and-agree prefix followed by the policy title built by
        // setupWebView.
        protocolTextView.setText(ResUtils.getString(R.string.q1_user_agree_read) + policy);
        protocolLayout.setVisibility(View.VISIBLE);
        if (pageType == 1) {
            agreeCheckBox.setChecked(Q1SpUtils.hasAgreePrivacyPolicy());
        }
        if (pageType == 2 || pageType == 0) {
            agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        }
        //注册协议
        if (pageType == 3) {
            agreeCheckBox.setChecked(Q1SpUtils.hasRegisterIsChecked());
        }
        // Installed after the initial setChecked calls, so restoring the stored state does not
        // open the privacy guide.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only unchecking reacts: the guide is shown, and agreeing re-checks the box,
                // which fires this listener again with true and does nothing more. Refusing leaves
                // it unchecked.
                if (!isChecked) {
                    sdkFacade.showPrivacyGuide(WebActivity.this, new PrivacyPolicyCallback() {
                        @Override
                        public void onAgreed() {
                            agreeCheckBox.setChecked(true);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                }
            }
        });
    }

    private void setupWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // 设置是否支持缩放控件显示
        webView.getSettings().setDisplayZoomControls(false);

        //设置UserAgent
        String userAgent = webView.getSettings().getUserAgentString() + ";Q1SDK/" + getPackageName();
        webView.getSettings().setUserAgentString(userAgent);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 禁用数据库
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        HashMap<String, String> headers = new HashMap<>();
        // These headers go only with the first loadUrl below; links followed through
        // shouldOverrideUrlLoading are loaded without them.
        headers.put("q1-passport-session", SdkManager.getLoginService().getAccessToken());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to a dialer via ACTION_VIEW, and every other URL is loaded in this
                // same WebView; returning true means the WebView does not handle the navigation
                // itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 设备上没有拨号应用(如平板)
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                // Stored before launching so onActivityResult can answer the page; createIntent
                // builds the pick intent from the page's accept settings.
                WebActivity.this.filePathCallback = filePathCallback;
                Intent i = fileChooserParams.createIntent();
                try {
                    startActivityForResult(
                            Intent.createChooser(i, "请选择"),
                            fileChooserRequestCode
                    );
                    return true;
                } catch (ActivityNotFoundException e) {
                    // With no app to handle the chooser, the stored callback is dropped and false
                    // tells the WebView the request was not taken.
                    WebActivity.this.filePathCallback = null;
                    return false;
                }
            }
        });

        // 携带登录session请求头加载页面
        webView.loadUrl(url, headers);

        // Exact string comparison in order: user agreement, privacy policy, then child policy; the
        // first match shows the bar and reports its event, and any other URL shows no bar.
        if (url.equals(policyConfig.getUserAgreementUrl()) ) {
            // The company name from the config is formatted into the agreement title resource.
            showProtocolText("《" + String.format(ResUtils.getString(R.string.q1_bc_user_agreement), SdkManager.getConfigProvider().getCompany()) + "》");
            ReportHelper.reportEventMap(ReportConstants.SHOW_USER_AGREEMENT_UI, MapBuilder.of(ReportConstants.URL, url));
        } else if (url.equals(policyConfig.getPrivacyPolicyUrl())) {
            showProtocolText("《" + ResUtils.getString(R.string.q1_privacy_policy) + "》");
            ReportHelper.reportEventMap(ReportConstants.SHOW_PRIVACY_POLICY_UI, MapBuilder.of(ReportConstants.URL, url));
        } else if (url.equals(policyConfig.getChildPolicyUrl())) {
            showProtocolText("《" + ResUtils.getString(R.string.q1_child_policy) + "》");
            ReportHelper.reportEventMap(ReportConstants.SHOW_CHILDREN_UI, MapBuilder.of(ReportConstants.URL, url));
        }

    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequestCode) {
            if(null == filePathCallback) return;
            // parseResult gives null for a cancelled pick; the value is still delivered and the
            // field cleared so the page can open the chooser again.
            Uri[] result = android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are applied before setContentView, since window
        // features must be requested before content is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_web);

        // Views are bound before setupWebView because showProtocolText writes to the bar views it
        // may show.
        webView = findViewById(R.id.web_content);
        protocolTextView =  findViewById(R.id.tv_web_protocol);
        protocolLayout =  findViewById(R.id.ll_web_protocol);
        agreeCheckBox =  findViewById(R.id.checkbox_web_agree);

        View v = findViewById(R.id.iv_close);
        // parseIntent must run first: setupWebView reads url and policyConfig that it sets.
        parseIntent();
        setupWebView();
        if (direction == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (direction == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When closeable, the close view finishes the activity; otherwise it is removed from the
        // layout.
        if (closeable) {
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            v.setVisibility(View.GONE);
        }

    }

}
