/*
 * Handles the order-creation response for a payment. A server code other than 1, or a failed
 * request, is shown as a toast and passed to CallbackManager.onFreeResult. Code 1 dismisses
 * dialogs and opens the returned URL in FreeActivity with this callback's FreeBo. Because that
 * object carries the notified flag, only one delivery can reach the game.
 */
package com.q1.sdk.callback;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 支付下单的默认回调
 */
public class DefaultPaymentCallback extends DefaultResponseCallback<OrderEntity> {

    private FreeBo mPaymentBo = new FreeBo();

    @Override
    public void onSuccess(OrderEntity data) {
        if (data == null) return;
        //服务器返回异常
        if (data.getCode() != 1) {
            Q1ToastUtils.showTips(data.getMessage());
            mPaymentBo.code = data.getCode();
            mPaymentBo.message = data.getMessage();
            CallbackManager.getInstance().onFreeResult(mPaymentBo);
            return;
        }

        String h5Url = data.getUrl();
        Q1LogUtils.d("PayCenterDialog url: " + h5Url);
        SdkManager.getSdkFacade().dismissAllDialogs();
        //启动免签中心
        FreeActivity.launchWithBo(h5Url, mPaymentBo);
    }

    @Override
    public void onFailure(int statusCode, Throwable e) {
        String msg = e.getMessage();
        // A status of 500 or a null exception message becomes the service-error text, and network
        // exception names become the network hint. Status 4 maps to code 1003 and every other
        // status to 1002. The game receives the raw exception message, not the toast text.
        if (statusCode == 500 || msg == null) {
            msg = ResUtils.getString(R.string.q1_service_err);
        }
        if (msg.contains("UnknownHostException") || msg.contains("SocketTimeoutException")) {
            msg = ResUtils.getString(R.string.q1_hint_network);
        }
        Q1ToastUtils.showTips(msg);
        if (statusCode == 4) {
            mPaymentBo.code = 1003;
        } else {
            mPaymentBo.code = 1002;
        }
        mPaymentBo.message = e.getMessage();
        CallbackManager.getInstance().onFreeResult(mPaymentBo);
    }

}
