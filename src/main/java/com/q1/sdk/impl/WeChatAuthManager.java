/*
 * Runs the WeChat OAuth login. authorize creates the shared WxConstants.wx_api client, sends a
 * SendAuth request tagged with a random state and stores the caller's callback. handleResult later
 * maps the response to that callback. The two methods share wxAvailable, authState and callback,
 * so handleResult only acts after authorize has run.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.WxConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.ThirdPartyAuth;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

/**
 * Description: 微信授权
 */

public class WeChatAuthManager implements ThirdPartyAuth {

    public static final String TAG = "WeChatAuthManagerImpl";


    /**
     * Set on each authorize call from whether the WeChat SDK class loads. handleResult ignores all
     * responses while it is false.
     */
    private boolean wxAvailable;

    /**
     * State of the pending request. It is cleared after a matching success, so a repeated response
     * with the same state is rejected.
     */
    private String authState;

    /**
     * Sixteen SecureRandom bytes are rendered as 32 lowercase hex characters. The & 0xff mask
     * turns each byte into a value from 0 to 255, so it prints as exactly two digits; a byte of -1
     * becomes ff.
     */
    private static String newState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void authorize(final InnerCallback<String> callback) {
        try {
            // Probing the class by name lets the SDK report failure instead of crashing when the
            // WeChat library is absent.
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            wxAvailable = true;
        } catch (Exception e) {
            wxAvailable = false;
        }
        if (!wxAvailable) {
            callback.onFailure(-1, "未集成微信SDK");
            return;
        }
        String wx_appid = SpUtils.getString("q1_weixinapp_id");
        if (TextUtils.isEmpty(wx_appid)) {
            wx_appid = "YOUR_WECHAT_APP_ID";
        }
        WxConstants.wx_api = WXAPIFactory.createWXAPI(Q1SdkManager.getInstance().getActivity(), wx_appid, true);
        WxConstants.wx_api.registerApp(wx_appid);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        authState = newState();
        req.state = authState;
        WxConstants.wx_api.sendReq(req);
        this.callback = callback;
    }

    public InnerCallback<String> callback;

    @Override
    public void handleResult(Object object) {
        if (!wxAvailable) {
            return;
        }
        final BaseResp baseResp = object instanceof BaseResp ? (BaseResp) object : null;
        if (baseResp == null) {
            return;
        }
        // A denial or a cancel fails the callback with WeChat's own error code. A success that is
        // not a SendAuth.Resp calls no callback at all.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e("WXTest", "onResp ERR_AUTH_DENIED");
                callback.onFailure(BaseResp.ErrCode.ERR_AUTH_DENIED, "拒绝登录");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("WXTest", "onResp ERR_USER_CANCEL ");
                callback.onFailure(BaseResp.ErrCode.ERR_USER_CANCEL, "取消登录");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.e("WXTest", "onResp OK");
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
                    // A missing pending state or a state that does not match is reported as a
                    // denial, so an unsolicited response never yields a code.
                    if (authState == null || !authState.equals(newResp.state)) {
                        callback.onFailure(BaseResp.ErrCode.ERR_AUTH_DENIED, "拒绝登录");
                        break;
                    }
                    authState = null;
                    String code = newResp.code;
                    // The authorization code is saved under q1_wx_code before it is passed to
                    // onSuccess.
                    SpUtils.putString("q1_wx_code", code);
                    callback.onSuccess(code, "登录成功");
                    Log.e("WXTest", "onResp code = " + code);
                }
                break;
            default:
                Log.e("WXTest", "onResp default errCode " + baseResp.errCode);
                callback.onFailure(baseResp.errCode, "登录失败");
                break;
        }
    }

}
