// Stand-in for ChuangLan ShanYan (闪验) one-key login: no carrier and no auth page; answers the registered listeners at once with ShanYan's codes and a token "<SIM line-1 number>.<request id>" (the backend reads the number from it, as the carrier would vouch for it).
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final String NOT_INITIALIZED = "{\"message\":\"未初始化\"}";
    private static final String NO_NUMBER = "{\"message\":\"无法获取本机号码\"}";

    private Context context;
    private String appId;
    private int requests;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (context == null || appId == null || appId.isEmpty()) {
            listener.getInitStatus(1023, "{\"message\":\"context或appId为空\"}");
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        listener.getInitStatus(1022, "{\"appId\":\"" + appId + "\",\"message\":\"初始化成功\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (appId == null) {
            listener.getPhoneInfoStatus(1023, NOT_INITIALIZED);
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getSimOperator() : "";
        listener.getPhoneInfoStatus(1022, "{\"operator\":\"" + operator + "\",\"message\":\"预取号成功\"}");
    }

    public void openLoginAuth(boolean finishOnSuccess, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (appId == null) {
            openListener.getOpenLoginAuthStatus(1023, NOT_INITIALIZED);
            return;
        }
        if (number().isEmpty()) {
            openListener.getOpenLoginAuthStatus(1023, NO_NUMBER);
            return;
        }
        openListener.getOpenLoginAuthStatus(1000, "{\"message\":\"授权页拉起成功\"}");
        loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token("login") + "\"}");
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        if (appId == null) {
            listener.authenticationRespond(1023, NOT_INITIALIZED);
            return;
        }
        if (number().isEmpty()) {
            listener.authenticationRespond(1023, NO_NUMBER);
            return;
        }
        listener.authenticationRespond(2000, "{\"token\":\"" + token("auth") + "\"}");
    }

    /** The look of the auth page; the stand-in shows no page. */
    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    /** Clicks on the auth page; the stand-in shows no page, so none come. */
    public void setActionListener(ActionListener listener) {
    }

    /** Loading indicator on the auth page; the stand-in shows no page. */
    public void setLoadingVisibility(boolean visible) {
    }

    /** Closes the auth page; the stand-in shows no page. */
    public void finishAuthActivity() {
    }

    private synchronized String token(String kind) {
        String seed = appId + "/" + context.getPackageName() + "/" + kind + "/" + (++requests);
        return number() + "." + UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }

    /** The SIM's own number, the one the carrier vouches for ("" when unknown). */
    private String number() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm != null ? tm.getLine1Number() : null;
        return number == null ? "" : number;
    }
}
