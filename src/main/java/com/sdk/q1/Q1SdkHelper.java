/*
 * Static facade over Q1PlatformSDK for a demo app: nearly every method forwards its arguments
 * unchanged, or first packs them into a PayParams object or an EventParams built object. Setup
 * runs in one of two ways. One uses a fixed Glacier type and environment value 7. The other reads
 * a properties file that is copied from the app assets into the external cache on first run and
 * read from there afterwards. The payment-tracking calls share one helper that flattens order
 * details into a semicolon-separated extra string, and the error trackers prefix their messages
 * with msg=.
 */
package com.sdk.q1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Q1SdkHelper {

    /**
     * Codes for the sdkType entry of the properties file; initWithPropertiesFile maps 1, 2 and 3
     * to Glacier, Vest and Channel.
     */
    private static final int SDK_TYPE_GLACIER = 1;
    private static final int SDK_TYPE_VEST = 2;
    private static final int SDK_TYPE_CHANNEL = 3;

    /**
     * Name used both for the bundled asset that is copied and for the copy kept in the external
     * cache directory.
     */
    private static final String FILE_NAME_PROPERTIES = "demo.properties";
    private static final String TAG = "Q1SdkHelper";

    public static String getAppId() {
        return getConfiguration().getAppId();
    }

    public static Q1Configuration getConfiguration() {
        // Every getter below calls this afresh rather than caching, so each read uses whatever
        // configuration object the SDK returns at that moment.
        return Q1PlatformSDK.getConfiguration();
    }

    public static int getIdAuth() {
        return Q1PlatformSDK.getIdAuth();
    }

    public static String getImei() {
        return getConfiguration().getImei();
    }

    public static String getImeiMd5() {
        return getConfiguration().getImeiMd5();
    }

    public static String getPid() {
        // Concatenating with an empty string hands callers the pid in string form, whatever type
        // the configuration stores it as.
        return "" + getConfiguration().getPid();
    }

    public static String getRadid() {
        return getConfiguration().getRadid();
    }

    public static String getRsid() {
        return getConfiguration().getRsid();
    }

    public static String getUuid() {
        return getConfiguration().getUuid();
    }

    public static boolean hasPermission(String... permissions) {
        return Q1PlatformSDK.hasPermission(permissions);
    }

    public static void idAuth(boolean realNameChecked) {
        Q1PlatformSDK.authentication();
    }

    public static void init(Activity activity, Q1Callback callback) {
        // Fixed setup with no file lookup: Glacier type and environment value 7, the same values
        // initWithPropertiesFile falls back to.
        Q1PlatformSDK.init(activity, new SdkConfig.Builder()
                .sdkType(SdkTypeEnum.Glacier)
                .environment(7)
                .callback(callback)
                .build());
    }

    /**
     * Builds the SDK config from demo.properties when possible and ends with a single
     * Q1PlatformSDK.init call whether the file was read or the fallback was taken. The callback is
     * set before the try, so it is kept on both paths.
     */
    public static void initWithPropertiesFile(Activity activity, Q1Callback callback) {
        SdkConfig.Builder builder = new SdkConfig.Builder()
                .callback(callback);

        InputStream stream = null;
        try {
            File file = new File(activity.getExternalCacheDir(), FILE_NAME_PROPERTIES);
            // Only the first run copies the bundled asset; later runs read the cached copy, so a
            // copy already on the device wins over a changed asset.
            if (!file.exists()) {
                Log.d(TAG, "第一次启动，复制 demo.properties");
                stream = activity.getAssets().open(FILE_NAME_PROPERTIES);
                FileIOUtils.writeIS(file, stream);
                // The asset stream is closed here because the variable is reassigned on the next
                // line, which leaves finally to close only the file stream.
                ObjectUtils.closeQuietly(stream);
            }
            stream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(stream);
            // A missing key yields null and parseInt throws, as it does for non-numeric text; both
            // values are parsed before the builder is touched, so either failure sends the whole
            // setup to the catch defaults.
            int sdkType = Integer.parseInt(properties.getProperty("sdkType"));
            int environment = Integer.parseInt(properties.getProperty("environment"));

            // A value outside 1 to 3, such as 4, matches no branch: no sdkType is set and only the
            // environment from the file is applied.
            if (SDK_TYPE_GLACIER == sdkType) {
                builder.sdkType(SdkTypeEnum.Glacier);
            } else if (SDK_TYPE_VEST == sdkType) {
                builder.sdkType(SdkTypeEnum.Vest);
            } else if (SDK_TYPE_CHANNEL == sdkType) {
                builder.sdkType(SdkTypeEnum.Channel);
            }
            builder.environment(environment);
            Log.d(TAG, "配置文件初始化, SDK_TYPE: " + sdkType + ", environment: " + environment);
        } catch (Exception e) {
            builder.sdkType(SdkTypeEnum.Glacier)
                    .environment(7)
                    .build();
            Log.d(TAG, "默认方式初始化");
        } finally {
            // Closes whichever stream was last assigned, on success or failure.
            ObjectUtils.closeQuietly(stream);
        }
        Q1PlatformSDK.init(activity, builder.build());
    }

    public static boolean isIdAuth() {
        // Any nonzero value from getIdAuth counts as authenticated, so 1 and -1 both give true;
        // only 0 gives false.
        return Q1PlatformSDK.getIdAuth() != 0;
    }

    public static boolean isSimulator() {
        return Q1PlatformSDK.isSimulator();
    }

    public static void login() {
        Q1PlatformSDK.login();
    }

    public static void logout() {
        Q1PlatformSDK.logout();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1PlatformSDK.onWindowFocusChanged(hasFocus);
    }

    public static void openLink(String url, boolean closeAll) {
        Q1PlatformSDK.openLink(url, closeAll);
    }

    public static void openPermissionSetting(int requestPermission) {
        Q1PlatformSDK.openPermissionSetting(requestPermission);
    }

    public static void pay(int serverId, String roleId, String userId, String orderNo, String money, String orderItem, String orderSign, String currencyType) {
        // Copies each argument into its matching PayParams field one to one; nothing is validated
        // or converted here, and money stays a string.
        PayParams params = new PayParams();
        params.serverId = serverId;
        params.orderItem = orderItem;
        params.money = money;
        params.roleId = roleId;
        params.userId = userId;
        params.orderNo = orderNo;
        params.orderSign = orderSign;
        params.currencyType = currencyType;
        Q1PlatformSDK.pay(params);
    }

    public static void register() {
        Q1PlatformSDK.register();
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(callback);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestRecordPermissionIfNeed(callback);
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestSdcardPermissionIfNeed(callback);
    }

    public static void setEnvironment(int evn) {
        Q1PlatformSDK.setEnvironment(evn);
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        Q1PlatformSDK.setRadidAndRsid(radid, rsid);
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        return Q1PlatformSDK.shouldShowChannelPrivacyPolicy();
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        Q1PlatformSDK.showChannelPrivacyPolicy(callback);
    }

    public static void showPrivacyPolicyView() {
        Q1PlatformSDK.showPrivacyPolicyView();
    }

    public static void switchAccount() {
        Q1PlatformSDK.switchAccount();
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int level) {
        // Only user, role, server, role name and level are set; amount, order number and extra are
        // not set for this event.
        Q1PlatformSDK.trackCreateRole(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .roleLevel(level)
                .build());
    }

    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int level) {
        Q1PlatformSDK.trackLevelUp(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(level)
                .build());
    }

    public static void trackPayBegin(int serverId, String userId, String amount, String roleId, String roleName, int level, String orderNo, String orderItem, String orderSign, String currencyType) {
        // The extra string repeats order number, currency and amount that are also set as typed
        // fields, and it is the only place orderItem and orderSign are sent.
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        Q1PlatformSDK.trackPayBegin(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(level)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build());
    }

    public static void trackPayCancel(int serverId, String userId, String amount, String roleId, String roleName, int level, String orderNo, String orderItem, String orderSign, String currencyType) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        Q1PlatformSDK.trackPayCancel(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(level)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build());
    }

    public static void trackPayEnd(int serverId, String userId, String amount, String roleId, String roleName, int level, String orderNo, String orderItem, String orderSign, String currencyType) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        Q1PlatformSDK.trackPayEnd(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(level)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build()
        );
    }

    public static void trackPayError(int serverId, String userId, String amount, String roleId, String roleName, int level, String orderNo, String orderItem, String orderSign, String currencyType, String errorMsg) {
        // Uses the seven-argument form so the error message is appended as a msg entry at the end
        // of extra.
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId, errorMsg);
        Q1PlatformSDK.trackPayError(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(level)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(extra)
                .build()
        );
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int level) {
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .roleLevel(level)
                .build()
        );
    }

    public static void trackRoleLoginError(int serverId, String userId, String roleId, String roleName, int level, String errorMsg) {
        // The message is sent as extra in key=value form; a null errorMsg becomes msg=null through
        // string concatenation.
        Q1PlatformSDK.trackRoleLoginError(new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(level)
                .extra("msg=" + errorMsg)
                .build()
        );
    }

    public static void trackSdkLogin(String userId) {
        // Only userId is set; trackSdkLogin and trackUserLogin build identical params and differ
        // only in the SDK method they call.
        Q1PlatformSDK.trackSdkLogin(new EventParams.Builder()
                .userId(userId)
                .build()
        );
    }

    public static void trackSdkLoginError(String errorMsg) {
        // No user is available here, so only the msg-prefixed extra is sent, unlike
        // trackUserLoginError, which also carries the userId.
        Q1PlatformSDK.trackSdkLoginError(new EventParams.Builder()
                .extra("msg=" + errorMsg)
                .build()
        );
    }

    public static void trackSelectServer(int serverId, String userId) {
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder()
                .userId(userId)
                .serverId(serverId)
                .build()
        );
    }

    public static void trackStartEvent(String action, String extra) {
        Q1PlatformSDK.trackStartEvent(new EventParams.Builder()
                .action(action)
                .extra(extra)
                .build()
        );
    }

    public static void trackUpdateBegin() {
        // Begin and end pass an empty string, while trackUpdateError passes a msg= prefixed
        // message in the same argument.
        Q1PlatformSDK.trackUpdateBegin("");
    }

    public static void trackUpdateEnd() {
        Q1PlatformSDK.trackUpdateEnd("");
    }

    public static void trackUpdateError(String errorMsg) {
        Q1PlatformSDK.trackUpdateError("msg=" + errorMsg);
    }

    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName, int level, String action, String extra) {
        // Unlike the other trackers, action and extra come from the caller as they are, with no
        // msg= prefix or other formatting.
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .action(action)
                .extra(extra)
                .roleLevel(level)
                .build()
        );
    }

    public static void trackUserLogin(String userId) {
        Q1PlatformSDK.trackUserLogin(new EventParams.Builder()
                .userId(userId)
                .build()
        );
    }

    public static void trackUserLoginError(String userId, String errorMsg) {
        Q1PlatformSDK.trackUserLoginError(new EventParams.Builder()
                .userId(userId)
                .extra("msg=" + errorMsg)
                .build()
        );
    }

    /**
     * 拼接充值事件上报用的 extra 信息
     */
    private static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId) {
        // Passing an empty errorMsg makes the other overload skip the msg entry, so this form
        // yields only the six order fields.
        return wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId, "");
    }

    private static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId, String errorMsg) {
        // Produces key=value pairs joined by semicolons in a fixed order. For example, orderNo A1,
        // orderItem gem, orderSign s, currencyType USD, serverId 5 and money 6 give
        // orderNo=A1;orderItem=gem;orderSign=s;currencyType=USD;serverId=5;money=6, and errorMsg
        // timeout adds ;msg=timeout. A null argument shows up as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("orderNo=" + orderNo + ";");
        sb.append("orderItem=" + orderItem + ";");
        sb.append("orderSign=" + orderSign + ";");
        sb.append("currencyType=" + currencyType + ";");
        sb.append("serverId=" + serverId + ";");
        sb.append("money=" + money);
        // TextUtils.isEmpty is true for both null and empty text, so either leaves the string
        // ending at the money entry with no trailing semicolon.
        if (!TextUtils.isEmpty(errorMsg)) {
            sb.append(";msg=" + errorMsg);
        }
        return sb.toString();
    }

    /**
     * Unlike every other method here, this and onDetachedFromWindow are instance methods, so the
     * caller needs a Q1SdkHelper object even though they only forward to the static SDK.
     */
    public void onAttachedToWindow() {
        Q1PlatformSDK.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        Q1PlatformSDK.onDetachedFromWindow();
    }
}
