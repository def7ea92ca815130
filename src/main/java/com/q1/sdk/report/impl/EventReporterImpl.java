/*
 * Turns EventParams into signed report posts over HTTP. reportEvent builds a device-identity map,
 * signs it with an MD5 over fixed fields plus the app log key, and posts it to the start-log path.
 * reportLogin builds a role-and-user map that falls back to stored values, fires SDK and ad side
 * effects for known actions, signs it with a different field set and posts it to the login-log
 * path. Both turn a semicolon-separated key=value extra string into a JSON ExtInfo field. Every
 * post runs on one background thread, and results are only logged.
 */
package com.q1.sdk.report.impl;

import android.os.Build;
import android.text.TextUtils;

import bolts.Task;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.DigestUtils;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.ReportEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.request.ApiUrls;
import com.q1.sdk.request.ApiUrls.ApiPath;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporterImpl implements EventReporter {
    /**
     * A single worker thread, so posts go out one after another in the order they were queued and
     * never in parallel.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Fields shared by every general event. ActorID comes from the stored role id in
     * ReportSpUtils, not from the event.
     */
    private Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("APPID", Q1Utils.getAppId());
        params.put("OS", "Android");
        params.put("MOD", Build.MODEL);
        params.put("VER", Build.VERSION.RELEASE);
        params.put("UUID", Q1Utils.uuid());
        params.put("RADID", Q1Utils.radid());
        params.put("RSID", Q1Utils.rsid());
        params.put("PID", Q1Utils.getPid());
        params.put("StartTime", TimeUtils.getNowTimeStamp());
        params.put("MAC", Q1Utils.getLocalMac());
        params.put("Location", Q1Utils.location());
        params.put("ConnType", Q1Utils.connectionType());
        params.put("oaid", Q1Utils.getOaid());
        params.put("imei1", Q1Utils.imei());
        params.put("android_id", Q1Utils.androidId());
        params.put("ActorID", ReportSpUtils.id());
        return params;
    }

    /**
     * Each role field falls back to a stored value when the caller's is empty or not above zero:
     * serverId 0 takes ReportSpUtils.serverId(), while 12 is kept. An empty userId falls back to
     * Q1Utils.getUserId().
     */
    private Map<String, Object> buildLoginParams(int serverId, String roleId, String roleName, int roleLevel, String userId, String action, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("APPID", Q1Utils.getAppId());
        params.put("ServerID", serverId > 0 ? serverId : ReportSpUtils.serverId());
        params.put("ActorID", TextUtils.isEmpty(roleId) ? ReportSpUtils.id() : roleId);
        params.put("ActorName", TextUtils.isEmpty(roleName) ? ReportSpUtils.name() : roleName);
        params.put("ActorLevel", roleLevel > 0 ? roleLevel : ReportSpUtils.level());
        params.put("User", TextUtils.isEmpty(userId) ? Q1Utils.getUserId() : userId);
        params.put("PID", Q1Utils.getPid());
        params.put("IP", Q1Utils.getIpAddress(true));
        params.put("MAC", Q1Utils.getLocalMac());
        params.put("UUID", Q1Utils.uuid());
        params.put("RADID", Q1Utils.radid());
        params.put("RSID", Q1Utils.rsid());
        params.put("LoginTime", TimeUtils.getNowTimeStamp());
        params.put("Action", action);
        // Builds ExtInfo from extra here. reportLogin may rebuild it for third-party actions,
        // which replaces this value.
        addExtInfo(params, extra);
        return params;
    }

    /**
     * Joins eleven values with underscores in a fixed order, ending with the app log key, and
     * returns the MD5 of that text. Reordering the values or changing any one of them gives a
     * different Sign. The action and ExtInfo keys are not covered.
     */
    private static String buildStartSign(Map<String, Object> params) {
        String appLogKey = Q1Utils.appLogKey();
        String temp = TextUtils.join("_", new Object[]{params.get("PID"), params.get("APPID"), params.get("OS"), params.get("MOD"), params.get("VER"), params.get("MAC"), params.get("UUID"), params.get("RADID"), params.get("RSID"), params.get("StartTime"), appLogKey});

        return DigestUtils.getMD5(temp);
    }

    /**
     * Signs only the eight listed values, with ServerID and the key last. ExtInfo and the actor
     * fields are outside the digest.
     */
    private static String buildLoginSign(Map<String, Object> params) {
        String appLogKey = Q1Utils.appLogKey();
        String temp = TextUtils.join("_", new Object[]{params.get("APPID"), params.get("MAC"), params.get("UUID"), params.get("RADID"), params.get("RSID"), params.get("LoginTime"), params.get("ServerID"), appLogKey});

        return DigestUtils.getMD5(temp);
    }

    /**
     * Resolves the URL and posts on the executor thread, so callers return before any network
     * work. The returned Task is not kept, so a failure thrown by postReport does not reach the
     * caller.
     */
    private void postAsync(final ApiPath path, final Map<String, Object> params) {
        Task.call(new Callable<Void>() {
                      @Override
                      public Void call() throws Exception {
                          String url = ApiUrls.getUrl(path);
                          postReport(url, params);
                          return null;
                      }
                  },
                executor);
    }

    private void postReport(final String url, final Map<String, Object> params) {
        // General events store the action under lowercase "action" and login reports under
        // "Action". The value is used only in log lines.
        Object action;
        if (params.containsKey("action")) {
            action = params.get("action");
        } else {
            action = params.get("Action");
        }

        // Blocks the worker thread until the JSON post completes. The body is logged before the
        // status is checked.
        final HttpResponse response = HttpHelper.getInstance().request(url, params, "postJson");
        Q1LogUtils.d("url: " + url);
        Q1LogUtils.d("params: " + GsonUtils.toJson(params));
        Q1LogUtils.d("response: " + response.getBody());

        // Any status other than 200 is logged as a failure ("上报失败", report failed), and the body
        // is not parsed.
        if (response.getCode() != HttpURLConnection.HTTP_OK) {
            Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
            return;
        }

        // A 200 reply counts as success only when the parsed body's code is 1. Any other code is
        // logged as a failure together with the HTTP status.
        ReportEntity entity = GsonUtils.toBean(response.getBody(), ReportEntity.class);
        if (entity.getCode() == 1) {
            Q1LogUtils.d("上报成功, " + action);
        } else {
            Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
        }
    }

    private void addDefaultExtInfo(Map<String, Object> params) {
        addExtInfo(params, null);
    }

    /**
     * When Q1SdkManager has no application set, this returns at once and params get no ExtInfo at
     * all.
     */
    private void addExtInfo(Map<String, Object> params, String extra) {
        if (Q1SdkManager.getInstance().getApplication() == null) return;
        JSONObject extInfo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(extra)) {
                // Splits extra on semicolons, then each entry on '='. Entries that do not split
                // into exactly two parts are skipped: "a=1;b;c=2=3;d=4" keeps only a and d. A
                // trailing "null", appended when the event extra is null, has no '=' and is
                // dropped.
                String[] entries = extra.split(";");
                for (String keyValue : entries) {
                    if (keyValue == null) {
                        continue;
                    }
                    String[] kv = keyValue.split("=");
                    if (kv.length != 2) {
                        continue;
                    }
                    String key = kv[0];
                    String value = kv[1];
                    if (key != null && value != null) {
                        extInfo.put(key, value);
                    }
                }
            }

            // The fixed keys are put after the parsed pairs, so a key of the same name in extra,
            // such as userId, is overwritten. Every value taken from extra stays a string.
            extInfo.put("isSimulator", Q1Utils.isSimulator());
            extInfo.put("sdkver", Q1Utils.getVersion());
            extInfo.put("packageName", Q1SdkManager.getInstance().getContext().getPackageName());
            extInfo.put("_androidid", Q1Utils.androidId());
            extInfo.put("userId", Q1Utils.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ExtInfo is stored as JSON text, not as a nested object. After a JSONException, whatever
        // pairs were put before it are still sent.
        params.put("ExtInfo", extInfo.toString());
    }

    @Override
    public void reportEvent(EventParams eventParams) {
        // Sign is computed as soon as the base fields and the action are in place; the ExtInfo
        // added later is not part of it.
        Map<String, Object> params = buildBaseParams();
        String action = eventParams.getAction();
        params.put("action", action);
        params.put("Sign", buildStartSign(params));
        StringBuilder sb = new StringBuilder();
        // For onCreate the extra text starts with the Q1SpUtils start count, for example
        // "startNum=5;", followed by the event's own extra.
        if ("onCreate".equals(action)) {
            sb.append("startNum=").append(Q1SpUtils.getStartNum()).append(";");
        }
        // Third-party init results start a new builder, so only these pairs and the event extra
        // are sent. The sdk name is always added; the other fields are added only when non-empty.
        if (ActionConstants.Q1_THIRD_INIT_SUC.equals(eventParams.getAction()) || ActionConstants.Q1_THIRD_INIT_FAILED.equals(eventParams.getAction())) {
            sb = new StringBuilder();
            sb.append(ActionConstants.Q1_THIRD_SDK_NAME + "=").append(eventParams.getThirdsdkName()).append(";");
            String msg = eventParams.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                sb.append(ActionConstants.Q1_THIRD_MSG +"=").append(msg).append(";");
            }
            String appId = eventParams.getThirdAppId();
            if (!TextUtils.isEmpty(appId)) {
                sb.append(ActionConstants.Q1_THIRD_APP_ID + "=").append(appId).append(";");
            }
            String appName = eventParams.getThirdAppName();
            if (!TextUtils.isEmpty(appName)) {
                sb.append(ActionConstants.Q1_THIRD_APP_NANE + "=").append(appName).append(";");
            }
            String appSecret = eventParams.getThirdAppSecret();
            if (!TextUtils.isEmpty(appSecret)) {
                sb.append(ActionConstants.Q1_THIRD_APP_SECRET + "=").append(appSecret).append(";");
            }
            String userUniqueId = eventParams.getUserUniqueId();
            if (!TextUtils.isEmpty(userUniqueId)) {
                sb.append(ActionConstants.Q1_THIRD_USERUNIQUEID + "=").append(userUniqueId).append(";");
            }
        }
        // Appended with no separator, so the event extra must itself be key=value pairs to survive
        // parsing in addExtInfo.
        sb.append(eventParams.getExtra());
        addExtInfo(params, sb.toString());
        postAsync(ApiPath.LOG_START, params);
    }

    @Override
    public void reportLogin(EventParams eventParams) {
        // Params are built before the empty-action check, so an event without an action is built
        // and then dropped, with no action callbacks and no post.
        Map<String, Object> params = buildLoginParams(eventParams.getServerId(), eventParams.getRoleId(), eventParams.getRoleName(),
                eventParams.getRoleLevel(), eventParams.getUserId(), eventParams.getAction(), eventParams.getExtra());
        if (TextUtils.isEmpty(eventParams.getAction())) return;

        // Each known action also fires SDK, analytics or ad callbacks on the calling thread before
        // the post is queued. The checks are independent ifs on exact action names.
        if (eventParams.getAction().equals("selectServer")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_SELECT_SERVER);
            SdkManager.getInstance().onSelectServer();
        }
        if (eventParams.getAction().equals("create")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_CREATE_ROLE);
            AdParams adParams = new AdParams();
            adParams.roleName = eventParams.getRoleName();
            Advertiser.getInstance().createRole(adParams);
        }
        if (eventParams.getAction().equals("login")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_ROLE_LOGIN);
            Q1SdkManager.getInstance().setLoggedIn(true);
        }
        if (eventParams.getAction().equals("upgrade")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_ROLE_LEVEL_UP);
            AdParams adParams = new AdParams();
            adParams.level = eventParams.getRoleLevel();
            Advertiser.getInstance().levelUp(adParams);
        }
        // The amount is parsed as a double only when it is non-empty. A non-numeric amount throws
        // NumberFormatException here, and the report is not posted.
        if (eventParams.getAction().equals("payEnd") && !TextUtils.isEmpty(eventParams.getAmount())) {
            Advertiser.getInstance().purchase(Double.parseDouble(eventParams.getAmount()));
        }
        if (eventParams.getAction().equals("userLogin")) {
            PopUtils.closeQrCodeEffect();
            ReportHelper.reportEventNoParams(ReportConstants.Q1_GET_USER_INFO_SUC);
        }
        if (eventParams.getAction().equals("userLoginError")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_GET_USER_INFO_FAILED);
        }
        // Actions with the third-party prefix get ExtInfo rebuilt from the third-party fields,
        // which replaces the one buildLoginParams made from extra alone.
        if (eventParams.getAction().startsWith(ActionConstants.Q1_THIRD_ACTION_PRE)) {
            StringBuilder sb = new StringBuilder();
            sb.append(ActionConstants.Q1_THIRD_SDK_NAME + "=").append(eventParams.getThirdsdkName()).append(";");
            String msg = eventParams.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                sb.append(ActionConstants.Q1_THIRD_MSG +"=").append(msg).append(";");
            }
            String appId = eventParams.getThirdAppId();
            if (!TextUtils.isEmpty(appId)) {
                sb.append(ActionConstants.Q1_THIRD_APP_ID + "=").append(appId).append(";");
            }
            String appName = eventParams.getThirdAppName();
            if (!TextUtils.isEmpty(appName)) {
                sb.append(ActionConstants.Q1_THIRD_APP_NANE + "=").append(appName).append(";");
            }
            String appSecret = eventParams.getThirdAppSecret();
            if (!TextUtils.isEmpty(appSecret)) {
                sb.append(ActionConstants.Q1_THIRD_APP_SECRET + "=").append(appSecret).append(";");
            }
            String userUnique = eventParams.getUserUniqueId();
            if (!TextUtils.isEmpty(userUnique)) {
                sb.append(ActionConstants.Q1_THIRD_USERUNIQUEID + "=").append(userUnique).append(";");
            }
            String payNum = eventParams.getThirdAppPayNum();
            if (!TextUtils.isEmpty(payNum)) {
                sb.append(ActionConstants.Q1_THIRD_PAYNUM + "=").append(payNum).append(";");
            }
            String roleName = eventParams.getThirdAppRoleName();
            if (!TextUtils.isEmpty(roleName)) {
                sb.append(ActionConstants.Q1_THIRD_ROLE_NAME + "=").append(roleName).append(";");
            }
            // The two flags are added only when true, while the login level is always added, so a
            // level of 0 is still sent.
            boolean loginSuccess = eventParams.isThirdAppLoginSuccess();
            if (loginSuccess) {
                sb.append(ActionConstants.Q1_THIRD_LOGIN_SUCCESS + "=").append(true).append(";");
            }
            boolean registerSuccess = eventParams.isThirdAppRegisterSuccess();
            if (registerSuccess) {
                sb.append(ActionConstants.Q1_THIRD_REGISTER_SUCCESS + "=").append(true).append(";");
            }
            int loginLevel = eventParams.getThirdAppLevel();
            sb.append(ActionConstants.Q1_THIRD_LOGIN_LEVEL + "=").append(loginLevel).append(";");
            sb.append(eventParams.getExtra());
            addExtInfo(params, sb.toString());
        }

        // Signed after the third-party branch, but the digest covers none of the ExtInfo or actor
        // fields.
        params.put("Sign", buildLoginSign(params));
        postAsync(ApiPath.LOG_LOGIN, params);
    }
}
