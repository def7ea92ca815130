/*
 * Routes a payment request. It URL-encodes the developer payload, reports the pay-begin event
 * twice (through ReportManager and as an event map), and then decides by the logged-in user's
 * state. Without user info it stops. A guest whose pay mode is not 1, or a non-guest who still
 * needs authentication, gets the request cached under "freeParams" and a notice or authentication
 * screen. Every other request goes to SdkFacade.pay.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.PayService;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FreeManager implements PayService {
    public static final String TAG = "FreeManager";

    @Override
    public void pay(PayParams payParams) {
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, Q1Utils.wrapperPayExtra(payParams));
        encodeDeveloperPayload(payParams);
        ReportManager.getInstance().reportPayBegin(eventParams);
        ReportHelper.reportEventMap(ReportConstants.Q1_PAY_BEGIN, MapBuilder.builder().
                put(ReportConstants.ORDER_NO, payParams.orderNo).
                put(ReportConstants.ORDER_ITEM, payParams.orderItem).
                put(ReportConstants.ORDER_SIGN, payParams.orderSign).
                put(ReportConstants.ORDER_NUM, payParams.money).build()
        );
        ConfigProvider configProvider = SdkManager.getConfigProvider();
        UserInfo userInfo = SdkManager.getLoginService().getUserInfo();

        // Both pay-begin reports above are sent even when this check stops the payment.
        if (userInfo == null) {
            Q1LogUtils.d("free failed, userInfo is null");
            return;
        }

        if (userInfo.isVisitor() && configProvider.getGuestPayMode() != 1) {
            cacheFreeParams(payParams);
            getPayService().showNotice();
            return;
        }

        // Authentication is shown only for a non-guest when getPayAuthenticate2 is not 1,
        // getNoneKid is 0 and the real-name status is not 2. A guest reaching this point has guest
        // pay mode 1 and goes straight to pay.
        boolean needAuthenticate = userInfo.getReadNameStatus() != 2;
        if (!userInfo.isVisitor() && configProvider.getPayAuthenticate2() != 1 && userInfo.getNoneKid() == 0 && needAuthenticate) {
            cacheFreeParams(payParams);
            getPayService().showPayAuthentication();
        } else {
            getPayService().pay(payParams);
        }
    }

    /**
     * Encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". An empty payload is left
     * untouched, and the finally block stores the original value if encoding throws.
     */
    private static void encodeDeveloperPayload(PayParams payParams) {
        if (TextUtils.isEmpty(payParams.developerPayload)) {
            return;
        }
        String developerPayload = payParams.developerPayload;
        try {
            developerPayload = URLEncoder.encode(payParams.developerPayload, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } finally {
            payParams.developerPayload = developerPayload;
        }
    }

    private SdkFacade getPayService() {
        return SdkManager.getSdkFacade();
    }

    private void cacheFreeParams(PayParams payParams) {
        Q1SdkManager.getInstance().putExtra("freeParams", payParams);
    }
}
