/*
 * Builds request URLs by joining a base URL with the relative path stored on an ApiPath constant.
 * The base is picked from an environment code and the kind of endpoint. getUrl calls getBaseUrl,
 * which reads the environment from the SDK config when one exists and otherwise from manifest meta
 * data. ORDER goes to the payment hosts, the two log paths to the app-data hosts, FREE to the mpay
 * hosts, and every other path to the SDK API hosts. Each group maps a few environment codes to its
 * own constants and sends any other code to that group's default constant.
 */
package com.q1.sdk.request;

import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;

public class ApiUrls {
    /**
     * Every base below except the MPAY ones ends with a slash, so getUrl can append the path with
     * no separator. FREE's empty path leaves the MPAY base as the whole URL.
     */
    private static final String APPDATA_4G_URL = "http://appdata.4g.gamesvc.example:800/api/";
    private static final String APPDATA_URL = "https://appdata.gamesvc.example/api/";
    private static final String APPDATA_REVIEW_URL = "https://appdata-review.gamesvc.example/api/";
    private static final String APPDATA_OVERSEAS_URL = "https://appdata.overseas.example/api/";
    private static final String APPDATA_SA_URL = "https://appdata-sa.gamesvc.example/api/";
    private static final String APPDATA_EA_URL = "https://appdata-ea.gamesvc.example/api/";

    private static final String MPAY_4G_URL = "http://m.pay.4g.gamesvc.example:800";
    private static final String MPAY_URL = "https://mpay.gamesvc.example";
    private static final String MPAY_REVIEW_URL = "https://mpay-review.gamesvc.example";
    private static final String MPAY_OVERSEAS_URL = "https://mpay.overseas.example";
    private static final String MPAY_PARTNER_URL = "https://mpay.partner.example";

    private static final String PAYMENT_YY_4G_URL = "http://pay.yy.4g.gamesvc.example:800/payment/";
    private static final String PAYMENT_OVERSEAS_URL = "https://p-m.overseas.example/payment/";
    private static final String PAYMENT_YY_URL = "https://pay-yy.gamesvc.example/payment/";
    private static final String PAYMENT_REVIEW_URL = "https://p-m-review.gamesvc.example/payment/";
    private static final String PAYMENT_PARTNER_URL = "https://p-m.partner.example/payment/";

    private static final String SDK_DEV_URL = "http://sdk-api.dev2.internal.example/api/sdk/v2/";
    private static final String SDK_REVIEW_URL = "https://sdkapi.gamesvc.example/api/sdk/v2/review/";
    private static final String SDK_URL = "https://sdkapi.gamesvc.example/api/sdk/v2/";
    private static final String SDK_OVERSEAS_URL = "https://sdkapi.overseas.example/api/sdk/v2/";
    private static final String SDK_PARTNER_URL = "https://sdkapi.partner.example/api/sdk/v2/";

    public static String getUrl(ApiPath path) {
        // For example, ORDER in the default environment gives PAYMENT_YY_URL followed by
        // MOrderAdd. The base is chosen again on every call, so a change to the config takes
        // effect on the next request.
        String url = getBaseUrl(path) + path.getPath();
        return url;
    }

    // The SDK config's environment takes precedence over the manifest meta value.
    public static String getBaseUrl(ApiPath path) {
        String url = null;
        SdkConfig config = Q1SdkManager.getInstance().getSdkConfig();
        // A meta value of -1 becomes 0, so with no config every group falls through to its default
        // branch, because no group has a case for 0.
        int evn = Q1MetaUtils.getEnvironment() == -1 ? 0 : Q1MetaUtils.getEnvironment();
        if (config != null) {
            evn = config.getEnvironment();
        }
        Q1LogUtils.d("environment：+" + evn);
        // Codes are matched per group, not globally. Code 7 reaches a partner host for ORDER, FREE
        // and the SDK paths but falls to APPDATA_URL for the log paths. Codes 1 and 2 are
        // recognized only by the log paths.
        switch (path) {
            case ORDER:
                if (evn == 4) {
                    url = PAYMENT_YY_4G_URL;
                } else if (evn == 5) {
                    url = PAYMENT_OVERSEAS_URL;
                } else if (evn == 3) {
                    url = PAYMENT_REVIEW_URL;
                } else if (evn == 7) {
                    url = PAYMENT_PARTNER_URL;
                } else {
                    url = PAYMENT_YY_URL;
                }
                break;
            // LOG_START and LOG_LOGIN share one case block. A new log path must be added here, or
            // the default branch will send it to the SDK API hosts.
            case LOG_START:
            case LOG_LOGIN: {
                if (evn == 4) {
                    url = APPDATA_4G_URL;
                } else if (evn == 5) {
                    url = APPDATA_OVERSEAS_URL;
                } else if (evn == 3) {
                    url = APPDATA_REVIEW_URL;
                } else if (evn == 2) {
                    url = APPDATA_SA_URL;
                } else if (evn == 1) {
                    url = APPDATA_EA_URL;
                } else {
                    url = APPDATA_URL;
                }
                break;
            }
            // FREE has an empty path, so this branch decides the entire URL that getUrl returns.
            case FREE: {
                if (evn == 4) {
                    url = MPAY_4G_URL;
                } else if (evn == 5) {
                    url = MPAY_OVERSEAS_URL;
                } else if (evn == 3) {
                    url = MPAY_REVIEW_URL;
                } else if (evn == 7) {
                    url = MPAY_PARTNER_URL;
                } else {
                    url = MPAY_URL;
                }
                break;
            }
            // Every ApiPath not named above lands here, including all account, profile, captcha
            // and red-packet paths. With code 4 these go to SDK_DEV_URL rather than to a 4G host.
            default: {
                if (evn == 4) {
                    url = SDK_DEV_URL;
                } else if (evn == 5) {
                    url = SDK_OVERSEAS_URL;
                } else if (evn == 3) {
                    url = SDK_REVIEW_URL;
                } else if (evn == 7) {
                    url = SDK_PARTNER_URL;
                } else {
                    url = SDK_URL;
                }
                break;
            }
        }
        // Every branch assigns a constant, so the result is never null for an ApiPath value.
        return url;
    }


    /**
     * These are relative endpoint paths. Which host group getBaseUrl uses is decided by the
     * constant itself, not by its path text.
     */
    public enum ApiPath {
        GET_APPSETTING("appsetting"),
        GUEST_LOGIN("accounts/action/login/visitor"),
        ACCOUNT_LOGIN("accounts/action/login/account"),
        PHONE_LOGIN("accounts/action/login/mobile"),
        ACCOUNT_REGISTER("accounts/action/register/account"),
        REQUEST_CAPTCHA("captchas/action/send"),
        BINDING_CHECK("profile/bind/check"),
        PHONE_QUICKLY_LOGIN("accounts/action/login/quickly"),
        REAL_NAME("profile/bind/realname"),
        FIND_PWD("profile/find/pwd"),
        CHANGE_PWD("profile/change/pwd"),
        BIND_MOBILE("profile/bind/mobile"),
        LOG_START("AppLog/AddAppStartLog"),
        LOG_LOGIN("AppLog/AddAppLoginLog"),
        BIND_PWD("profile/bind/pwd"),
        BIND_CAPTCHA("profile/bind/captcha"),
        CHECK_CAPTCHAS("captchas/action/check"),
        SEND_CAPTCHA("captchas/action/send/pwd"),
        CHECK_MOBILE("accounts/action/mobile/validate"),
        REFRESH_TAKENS("tokens/action/refresh"),
        ACCOUNT_EXIST("accounts/action/exist"),
        FREE(""),
        ORDER("MOrderAdd"),
        USERINFO("profile/detail"),
        SET_ACCOUNT("profile/bind/mobile/account/set"),

        REDPACKET_ISEXIST("redpacket/verify/isexist"),
        REDPACKET_MAIN("redpacket/main"),
        REDPACKET_WITHDRAW_RECORD("redpacket/withdraw/record"),
        REDPACKET_WALLET_RECORD("redpacket/wallet/record"),
        REDPACKET_WITHDRAW_MAIN("redpacket/withdraw/main"),
        REDPACKET_WITHDRAW("redpacket/withdraw"),
        REDPACKET_WALLET_RECEIVE("redpacket/wallet/receive"),
        REDPACKET_BIND_ALIPAY("redpacket/bind/alipay"),
        REDPACKET_BIND_WXCHAT("redpacket/bind/wechat"),
        REDPACKET_WITHDRAW_TEMPLATE("redpacket/withdraw/template"),
        ACCOUNT_RECOMMEND("accounts/recommend"),
        ADDICATION("profile/prevent/addiction");

        private String path;

        ApiPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

}
