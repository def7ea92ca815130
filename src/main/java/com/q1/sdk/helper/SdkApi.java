/*
 * Sends the SDK's account, login, captcha, real-name, anti-addiction, order and red-packet
 * requests through HttpUtils. Most calls start from baseParams, add their own fields, and call
 * signParams. signParams adds an HMAC-SHA256 sign covering the header fields and the JSON body,
 * then URL-encodes the header values in place. POST and PATCH calls turn that signed map into a
 * query string with buildUrl and send the body as JSON; GET calls pass the signed map as
 * parameters. The WithHeaders calls and patchRequest also send the shared authHeaders map, so they
 * carry whatever token setAuthorization last stored.
 */
package com.q1.sdk.helper;

import com.google.gson.internal.LinkedTreeMap;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.GameUserInfo;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.request.ApiUrls;
import com.q1.sdk.request.ResponseHandler;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class SdkApi {

    /**
     * Names for the showLoading flag handed to the request helpers and on to ResponseHandler.
     */
    private static final boolean ENABLED = true;

    private static final boolean DISABLED = false;

    /**
     * Static headers shared by every caller; setAuthorization writes the only entry set in this
     * class, and getJsonWithHeaders, postJsonWithHeaders and patchRequest send it.
     */
    private static final Map<String, Object> authHeaders = new HashMap<>();

    /**
     * Wraps the caller's InnerCallback in a ResponseHandler that also receives the path, method
     * name, body and loading flag, giving HttpUtils one ResponseCallback per request.
     */
    private static <T> ResponseCallback<Response<Object>> buildCallback(String url, boolean showLoading, String method, Map<String, Object> bodyParams, InnerCallback<T> callback) {
        return new ResponseHandler.Builder<T>()
                .setPath(url)
                .setShowLoading(showLoading)
                .setMethod(method)
                .setCallback(callback)
                .setParams(bodyParams)
                .build();
    }

    /**
     * The header map must already be signed and encoded, since it is rendered into the query
     * string as is, after a question mark.
     */
    private static String buildUrl(ApiUrls.ApiPath path, Map<String, Object> headerMap) {
        String baseUrl = ApiUrls.getUrl(path);
        String url = baseUrl + "?";
        url += StringUtil.convertMap2String(headerMap);
        return url;
    }

    /**
     * Computes the request sign from the header fields plus the body and records it in headerMap.
     * headerMap is changed in place: it gains a sign entry and all its values become URL-encoded
     * strings, so it must be signed only once and used after this call.
     */
    private static String signParams(Map<String, Object> headerMap, Map<String, Object> bodyMap) {
        // The key-sorted copy makes the signed string independent of the caller's map type and
        // insertion order.
        Map<String, Object> sortHeaderMap = new TreeMap<>(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortHeaderMap.putAll(headerMap);
        // A null or empty body adds no body key, so the sign then covers the header fields alone.
        if (bodyMap != null && bodyMap.size() > 0) {
            // The body's JSON follows the caller's LinkedTreeMap insertion order, so reordering
            // the put calls in a request changes the signed string.
            sortHeaderMap.put("body", GsonUtils.toJson(bodyMap));
        }
        // The string is whatever StringUtil.convertMap2String renders for the sorted map, keyed
        // with the app key from Q1MetaUtils.
        String sign = DigestHelper.hmacSha256(StringUtil.convertMap2String(sortHeaderMap), Q1MetaUtils.appKey());
        // Added after hashing, so sign is not part of what it signs.
        headerMap.put("sign", sign);
        // Encoding happens after hashing, so the hash is over the raw values.
        urlEncodeValues(headerMap);
        return sign;
    }

    /**
     * 从服务器获取用户信息
     */
    public static void fetchUserInfo() {
        // Unlike the signed calls, sends only the session token and rtype as GET parameters, with
        // no baseParams, no sign and no authHeaders.
        Map<String, Object> params = new LinkedTreeMap<>();
        Q1LogUtils.d("get userInfo");
        params.put("session", SdkManager.getLoginService().getAccessToken());
        params.put("rtype", "json");
        HttpUtils.get(ApiUrls.getUrl(ApiUrls.ApiPath.USERINFO), params, new DefaultResponseCallback() {
            public void onUserInfo(GameUserInfo data) {
            }

            @Override
            public void onFailure(int errCode, Throwable cause) {
            }

            @Override
            public void onSuccess(Object data) {
                onUserInfo((GameUserInfo) data);
            }
        });
    }

    /**
     * 提现红包
     */
    public static void withdrawRedPacket(int actorId, int worldId, int redPacketId, double withdrawAmount, int withdrawType, InnerCallback<Integer> callback) {
        Map<String, Object> common = baseParams();
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("redpacketid", redPacketId);
        body.put("amount", withdrawAmount);
        body.put("withdrawtype", withdrawType);
        // actorid and worldid join the signed query string while the withdrawal details stay in
        // the JSON body; the sign covers both.
        common.put("actorid", actorId);
        common.put("worldid", worldId);
        signParams(common, body);
        String url = buildUrl(ApiUrls.ApiPath.REDPACKET_WITHDRAW, common);
        postJsonWithHeaders(url, DISABLED, body, callback);
    }

    /**
     * 获取红包首页信息
     */
    public static void getRedPacket(int actorId, int worldId, InnerCallback<RedPacketEntity> callback) {
        Map<String, Object> common = baseParams();
        common.put("actorid", actorId);
        common.put("worldid", worldId);
        // GET calls never go through buildUrl: the signed, encoded map is handed to HttpUtils as
        // the request parameters.
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.REDPACKET_MAIN);
        signParams(common, null);
        getJsonWithHeaders(url, DISABLED, common, callback);
    }

    /**
     * Posts the signed body without authHeaders or a loading indicator.
     */
    public static void checkMobile(String token, String mobile, InnerCallback<Integer> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("token", token);
        body.put("mobile", mobile);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.CHECK_MOBILE, headerMap);
        postJson(url, DISABLED, body, callback);
    }

    public static void createOrder(int channelId, int serverId, String roleId, String uid, String orderId, String productId, String gameOrderId, String orderSign, String developerPayload, ResponseCallback<OrderEntity> callback) {
        // Builds a different parameter set with no baseParams and no sign, and hands the caller's
        // ResponseCallback straight to HttpUtils without a ResponseHandler.
        Map<String, Object> params = new HashMap<>();
        params.put("GameID", Q1MetaUtils.appId());
        params.put("PID", Q1MetaUtils.pid());
        params.put("uuid", Q1Utils.uuid());
        params.put("UserID", uid);
        params.put("PayNum", orderId);
        // channelId 1 sends weixin; 2 and every other value send alipay.
        if (channelId == 1) {
            params.put("bankcode", "weixin");
        } else if (channelId == 2) {
            params.put("bankcode", "alipay");
        } else {
            params.put("bankcode", "alipay");
        }
        params.put("actorid", roleId);
        params.put("jsoncallback", "json");
        params.put("OrderItem", productId);
        params.put("OrderNO", gameOrderId);
        params.put("OrderSign", orderSign);
        params.put("serverid", serverId);
        params.put("developerPayload", developerPayload);
        params.put("time", TimeUtils.getNowTimeStamp());
        HttpUtils.get(ApiUrls.getUrl(ApiUrls.ApiPath.ORDER), params, callback);
    }

    /**
     * worldid joins the signed GET parameters; no authHeaders are sent.
     */
    public static void checkRedPacketExists(int worldId, InnerCallback<String> callback) {
        Map<String, Object> params = baseParams();
        params.put("worldid", worldId);
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.REDPACKET_ISEXIST);
        signParams(params, null);
        getRequest(url, DISABLED, params, callback);
    }

    /**
     * Signs only the common fields and sends them as GET parameters.
     */
    public static void getAppSetting(InnerCallback<ConfigEntity> callback) {
        Map<String, Object> params = baseParams();
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.GET_APPSETTING);
        signParams(params, null);
        getRequest(url, DISABLED, params, callback);
    }

    public static void refreshToken(InnerCallback<LoginEntity> callback, boolean refreshFlag) {
        LoginService lm = SdkManager.getLoginService();
        // Both stored tokens from LoginService go in the signed JSON body.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("refreshtoken", lm.getRefreshToken());
        params.put("accesstoken", lm.getAccessToken());
        // With refreshFlag set, a new random UUID is added, so that body and its sign differ on
        // every call.
        if (refreshFlag) {
            params.put("refresh", UUID.randomUUID().toString());
        }
        Map<String, Object> common = baseParams();
        signParams(common, params);
        String url = buildUrl(ApiUrls.ApiPath.REFRESH_TAKENS, common);
        postJson(url, DISABLED, params, callback);
    }

    public static void setAuthorization(String accessToken) {
        // Replaces any earlier value, e.g. token abc gives Authorization: Bearer abc for all later
        // header-carrying calls.
        authHeaders.put("Authorization", "Bearer " + accessToken);
    }

    public static void requestCaptcha(final String mobileOrAccount, final int captchaType, final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        // mobileOrAccount is always sent under the key mobile, and the sign covers it before the
        // captchaType switch picks the transport.
        body.put("mobile", mobileOrAccount);
        body.put("captchatype", captchaType);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.REQUEST_CAPTCHA, headerMap);
        // types 1 and 4 are sent without the authorization header
        switch (captchaType) {
            case 1:
            case 4:
                postJson(url, ENABLED, body, callback);
                break;
            default:
                postJsonWithHeaders(url, ENABLED, body, callback);
                break;
        }
    }

    public static void checkAccountExist(String account, InnerCallback<Boolean> callback) {
        // account is sent as a signed GET parameter, not in a body.
        Map<String, Object> common = baseParams();
        common.put("account", account);
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.ACCOUNT_EXIST);
        signParams(common, null);
        getRequest(url, DISABLED, common, callback);
    }

    public static void checkCaptcha(String account, String captcha, int type, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captcha", captcha);
        body.put("captchatype", type);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.CHECK_CAPTCHAS, headerMap);
        postJson(url, ENABLED, body, callback);
    }

    public static void verifyRealName(String realName, String idNumber, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("realname", realName);
        body.put("identitynumber", idNumber);
        Map<String, Object> headerMap = baseParams();
        // signEncodedParams, not signParams: the body JSON is URL-encoded before hashing.
        signEncodedParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.REAL_NAME, headerMap);
        patchRequest(url, ENABLED, body, callback);
    }

    /**
     * The account, password and captcha travel in the JSON body, sent by PATCH with authHeaders.
     */
    public static void setAccount(String account, String password, String captcha, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captcha", captcha);
        body.put("password", password);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.SET_ACCOUNT, headerMap);
        patchRequest(url, ENABLED, body, callback);
    }

    public static void registerAccount(String account, String password, boolean isGuest, InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", password);
        body.put("isbind", isGuest);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.ACCOUNT_REGISTER, headerMap);
        // A true isGuest, sent as isbind, also attaches authHeaders, so the request carries the
        // token last given to setAuthorization; otherwise it goes without them.
        if (isGuest) {
            postJsonWithHeaders(url, ENABLED, body, callback);
        } else {
            postJson(url, ENABLED, body, callback);
        }
    }

    public static void quickPhoneLogin(String token, boolean isGuest, InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("token", token);
        body.put("isbind", isGuest);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.PHONE_QUICKLY_LOGIN, headerMap);
        // Same isGuest rule as registerAccount.
        if (isGuest) {
            postJsonWithHeaders(url, ENABLED, body, callback);
        } else {
            postJson(url, ENABLED, body, callback);
        }
    }

    /**
     * Always attaches authHeaders, so every PATCH call here (real name, account set, password
     * reset and change, mobile binding) carries the stored Authorization header.
     */
    public static <T> void patchRequest(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        HttpUtils.patchJson(url, params, authHeaders, buildCallback(url, showLoading, "patch", params, callback));
    }

    /**
     * Replaces each value with URLEncoder.encode of its toString, e.g. the int clienttype 2
     * becomes the String 2 and a space becomes a plus. Writing to existing keys while iterating
     * changes no structure, so the loop is not disturbed; a null value would throw at toString.
     */
    private static void urlEncodeValues(Map<String, Object> map) {
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            map.put(entry.getKey(), URLEncoder.encode(entry.getValue().toString()));
        }
    }

    public static void receiveWalletReward(Integer[] reward, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        // Gson writes the Integer array as a JSON array inside the signed body.
        body.put("rewardidlist", reward);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.REDPACKET_WALLET_RECEIVE, headerMap);
        postJsonWithHeaders(url, DISABLED, body, callback);
    }

    /**
     * Same steps and in-place changes to headerMap as signParams; only the body entry differs.
     */
    private static String signEncodedParams(Map<String, Object> headerMap, Map<String, Object> bodyMap) {
        Map<String, Object> sortHeaderMap = new TreeMap<>(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortHeaderMap.putAll(headerMap);
        if (bodyMap != null && bodyMap.size() > 0) {
            // The body JSON is URL-encoded before it joins the signed string, so the hash covers
            // the encoded form.
            sortHeaderMap.put("body", URLEncoder.encode(GsonUtils.toJson(bodyMap)));
        }
        String sign = DigestHelper.hmacSha256(StringUtil.convertMap2String(sortHeaderMap), Q1MetaUtils.appKey());
        headerMap.put("sign", sign);
        urlEncodeValues(headerMap);
        return sign;
    }

    /**
     * Creates a new key-sorted map of the common fields for each request, so the URL and the
     * signed string list keys in the same order. Callers add their own fields, then sign it.
     */
    private static Map<String, Object> baseParams() {
        Map<String, Object> headerMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        headerMap.put("pid", Q1MetaUtils.pid());
        headerMap.put("appid", Q1MetaUtils.appId());
        headerMap.put("uuid", SdkManager.runtimeState().getUuid());
        // clienttype and encryptflag are constant values sent and signed with every request built
        // here.
        headerMap.put("clienttype", 2);
        // The current timestamp is taken per call and is part of the signed fields.
        headerMap.put("timestamp", TimeUtils.getNowTimeStamp());
        headerMap.put("encryptflag", 4);
        return headerMap;
    }

    /**
     * redpacketid and actorid are signed GET parameters sent together with authHeaders.
     */
    public static void getWithdrawWay(int redPackId, int actorId, InnerCallback<WalletWayEntity> callback) {
        Map<String, Object> common = baseParams();
        common.put("redpacketid", redPackId);
        common.put("actorid", actorId);
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.REDPACKET_WITHDRAW_MAIN);
        signParams(common, null);
        getJsonWithHeaders(url, DISABLED, common, callback);
    }

    public static void getWithdrawTemplates(int redPackId, InnerCallback<List<WithdrawTemplateEntity>> callback) {
        // Only redpacketid is added to the common fields.
        Map<String, Object> common = baseParams();
        common.put("redpacketid", redPackId);
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.REDPACKET_WITHDRAW_TEMPLATE);
        signParams(common, null);
        getJsonWithHeaders(url, DISABLED, common, callback);
    }

    public static void guestLogin(InnerCallback<LoginEntity> callback) {
        Map<String, Object> headerMap = baseParams();
        // Signs only the common fields and posts with a null body.
        signParams(headerMap, null);
        String url = buildUrl(ApiUrls.ApiPath.GUEST_LOGIN, headerMap);
        postJson(url, DISABLED, null, callback);
    }

    public static void sendCaptcha(String mobileOrAccount, final int captchaType, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        // The address goes under account here, unlike requestCaptcha, which uses mobile.
        body.put("account", mobileOrAccount);
        body.put("captchatype", captchaType);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.SEND_CAPTCHA, headerMap);
        postJson(url, ENABLED, body, callback);
    }

    public static void checkBinding(String account, InnerCallback<BindingEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.BINDING_CHECK, headerMap);
        // Unlike the other captcha and account checks, this post carries authHeaders.
        postJsonWithHeaders(url, ENABLED, body, callback);
    }

    public static void accountLogin(String username, String password, InnerCallback<LoginEntity> callback) {
        // Credentials stay in the JSON body; only the common fields appear in the URL.
        Map<String, Object> params = baseParams();
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", username);
        body.put("password", password);
        signParams(params, body);
        String url = buildUrl(ApiUrls.ApiPath.ACCOUNT_LOGIN, params);
        postJson(url, ENABLED, body, callback);
    }

    /**
     * Sends the new password with the captcha by PATCH, which attaches authHeaders.
     */
    public static void findPassword(String account, String password, String captcha, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", password);
        body.put("captcha", captcha);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.FIND_PWD, headerMap);
        patchRequest(url, ENABLED, body, callback);
    }

    public static void phoneLogin(String mobile, String captcha, boolean isGuest, InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("isbind", isGuest);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.PHONE_LOGIN, headerMap);
        // Same isGuest rule as registerAccount.
        if (isGuest) {
            postJsonWithHeaders(url, ENABLED, body, callback);
        } else {
            postJson(url, ENABLED, body, callback);
        }
    }

    /**
     * Posts the JSON body without authHeaders; params is also given to buildCallback, so a null
     * body is passed there too.
     */
    public static <T> void postJson(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        HttpUtils.postJson(url, params, buildCallback(url, showLoading, "post", params, callback));
    }

    public static void getWithdrawRecords(int actorId, int redPackId, InnerCallback<List<WithdrawalRecordEntity>> callback) {
        Map<String, Object> common = baseParams();
        // actorid and redpacketid are signed GET parameters; authHeaders is attached.
        common.put("actorid", actorId);
        common.put("redpacketid", redPackId);
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.REDPACKET_WITHDRAW_RECORD);
        signParams(common, null);
        getJsonWithHeaders(url, DISABLED, common, callback);
    }

    public static void getAddictionInfo(InnerCallback<AddictionEntity> callback) {
        // authHeaders is refreshed from the token stored by Q1SpUtils first, because
        // getJsonWithHeaders sends whatever it holds.
        SdkApi.setAuthorization(Q1SpUtils.getAccessToken());
        Map<String, Object> params = baseParams();
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.ADDICATION);
        signParams(params, null);
        getJsonWithHeaders(url, DISABLED, params, callback);
    }

    public static void bindAlipay(String code, int redPackId, InnerCallback<String> callback) {
        Map<String, Object> params = baseParams();
        params.put("code", code);
        params.put("redpacketid", redPackId);
        // code and redpacketid are signed as header fields and sent in the query string; the POST
        // body is null.
        signParams(params, null);
        String url = buildUrl(ApiUrls.ApiPath.REDPACKET_BIND_ALIPAY, params);
        postJsonWithHeaders(url, ENABLED, null, callback);
    }

    public static void changePassword(String password, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("password", password);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.CHANGE_PWD, headerMap);
        patchRequest(url, ENABLED, body, callback);
    }

    public static void bindMobile(String mobile, String captcha, boolean isCustomerRegister, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("isCustumerRegister", isCustomerRegister);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.BIND_MOBILE, headerMap);
        patchRequest(url, ENABLED, body, callback);
    }

    /**
     * Same as postJson plus the shared authHeaders.
     */
    public static <T> void postJsonWithHeaders(String url, boolean showLoading, Map<String, Object> bodyParams, InnerCallback<T> callback) {
        HttpUtils.postJson(url, bodyParams, authHeaders, buildCallback(url, showLoading, "post", bodyParams, callback));
    }

    public static void getWalletRecords(int actorId, int redPackId, InnerCallback<List<WalletRecordEntity>> callback) {
        // Same request layout as getWithdrawRecords, against the wallet record path.
        Map<String, Object> common = baseParams();
        common.put("actorid", actorId);
        common.put("redpacketid", redPackId);
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.REDPACKET_WALLET_RECORD);
        signParams(common, null);
        getJsonWithHeaders(url, DISABLED, common, callback);
    }

    /**
     * Signs only the common fields and fetches with authHeaders.
     */
    public static void getRecommendAccounts(InnerCallback<RegAccountsEntity> callback) {
        Map<String, Object> common = baseParams();
        String url = ApiUrls.getUrl(ApiUrls.ApiPath.ACCOUNT_RECOMMEND);
        signParams(common, null);
        getJsonWithHeaders(url, DISABLED, common, callback);
    }

    public static void bindWxchat(String code, int redPackId, InnerCallback<String> callback) {
        Map<String, Object> params = baseParams();
        params.put("code", code);
        params.put("redpacketid", redPackId);
        // Same layout as bindAlipay: signed query fields and a null body.
        signParams(params, null);
        String url = buildUrl(ApiUrls.ApiPath.REDPACKET_BIND_WXCHAT, params);
        postJsonWithHeaders(url, ENABLED, null, callback);
    }

    public static void bindPassword(String account, String password, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", password);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.BIND_PWD, headerMap);
        postJsonWithHeaders(url, ENABLED, body, callback);
    }

    /**
     * Sends params, usually a signed map from baseParams, as GET parameters without authHeaders.
     */
    public static <T> void getRequest(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        HttpUtils.get(url, params, buildCallback(url, showLoading, "get", params, callback));
    }

    public static void bindCaptcha(String mobileOrAccount, String captcha, InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", mobileOrAccount);
        body.put("captcha", captcha);
        Map<String, Object> headerMap = baseParams();
        signParams(headerMap, body);
        String url = buildUrl(ApiUrls.ApiPath.BIND_CAPTCHA, headerMap);
        // Posted with authHeaders and the loading flag on.
        postJsonWithHeaders(url, ENABLED, body, callback);
    }

    public static <T> void getJsonWithHeaders(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        // Logs only the header names, keeping the token out of the log.
        Q1LogUtils.d("getJsonWithHeaders to url:" + url + ", mHeaders: " + authHeaders.keySet().toString());
        HttpUtils.get(url, params, authHeaders, buildCallback(url, showLoading, "get", params, callback));
    }
}
