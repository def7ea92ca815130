/*
 * Lets the user pick one of two payment apps for the order described by the PayParams passed in.
 * Each row click checks whether the app is installed and rejects the click when it is missing and
 * web payment is unavailable. It then filters rapid repeat taps and calls makeOrder. makeOrder
 * either creates a server order directly or, when the app is missing, opens a web payment page and
 * closes every SDK dialog. Closing this dialog dispatches a cancel result with code 1001.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * 选择支付方式
 */

public class PaymentMethodDialog extends BaseTitleDialog {

    private final PayParams payParams;

    public PaymentMethodDialog(PayParams payParams) {
        this.payParams = payParams;
    }

    // payType：1 微信，2 支付宝
    private void makeOrder(int payType, boolean installed) {
        Q1LogUtils.d("makeOrder() : type = [" + payType + "], support = [" + installed + "]");
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }
        // Without the app installed, payment goes through FreeActivity with a URL built from the
        // same parameters. All SDK dialogs are dismissed so none stays over that page.
        if (!installed) {
            FreeActivity.launch(Q1Utils.generatePaymentUrl(payParams));
            SdkManager.getSdkFacade().dismissAllDialogs();
            return;
        }
        // The installed path passes every order field plus the chosen payType; the result arrives
        // through DefaultPaymentCallback.
        SdkApi.createOrder(payType, payParams.serverId, payParams.roleId, payParams.userId, payParams.money,
                payParams.orderItem, payParams.orderNo, payParams.orderSign, payParams.developerPayload, new DefaultPaymentCallback());
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_payment_method);
        setCloseVisible(false);
        setBackVisible(true);
        bindClickByName("iv_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        setTextById(getId("tv_pay_money"), "¥" + payParams.money);

        bindClickByName("ll_wechat", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean supportWechat = Q1Utils.supportWechat();
                // The tip appears only when the app is missing and web pay is unsupported. A
                // missing app with web pay allowed still reaches makeOrder, with installed set to
                // false.
                if (!supportWechat && isWebPayUnsupported()) {
                    Q1ToastUtils.showTips("未检测到微信，请安装登录最新版本的微信");
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                makeOrder(1, supportWechat);
            }
        });
        bindClickByName("ll_alipay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean supportAlipay = Q1Utils.supportAlipay();
                if (!supportAlipay && isWebPayUnsupported()) {
                    Q1ToastUtils.showTips("未检测到支付宝，请安装登录最新版本的支付宝");
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                makeOrder(2, supportAlipay);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_free_center;
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
    }

    /**
     * Environment values 5 and 6 turn off the web fallback; any other value allows it.
     */
    public boolean isWebPayUnsupported() {
        SdkConfig config = Q1SdkManager.getInstance().getSdkConfig();
        return config.getEnvironment() == 5 || config.getEnvironment() == 6;
    }
}
