/*
 * Gathers device, network and app details and builds payment strings for the SDK, reading shared
 * state from Q1SdkManager and SdkManager instead of holding any of its own. The network-type, IP,
 * MAC and location lookups each check for missing privacy consent and return an empty or default
 * value if it is missing. The MAC is read through an API-level-specific path, encrypted with
 * AesHelper and cached in SpUtils, so later calls return the stored encrypted value.
 * generatePaymentUrl combines PayParams, app metadata, installed-package checks and the app label
 * into one query string, and getPaymentEventParams merges PayParams with role data saved by
 * ReportSpUtils.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.q1.common.util.DigestUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.request.ApiUrls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Q1Utils {
    /**
     * Appends the SDK marker and getVersion() to the WebView's current user agent; calling it
     * twice on the same WebView appends the suffix twice.
     */
    public static void addUserAgent(WebView webView) {
        String userAgentString = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgentString +
                "; Q1SDK/" + getVersion());
    }

    public static String androidId() {
        return SdkManager.runtimeState().getAndroidId();
    }

    /**
     * Picks the log key by environment: the test environment gets one fixed constant and any other
     * environment gets the other.
     */
    public static String appLogKey() {
        return Q1SdkManager.getInstance().isTestEnvironment() ? "12345678" : "YOUR_APP_LOG_KEY";
    }

    /**
     * Returns "WIFI" when the active network is Wi-Fi and "4G" for any other available type, so
     * every non-Wi-Fi transport reports as "4G". Returns "" without the network-state permission,
     * without privacy consent, when no network is active or available, or when the lookup throws.
     */
    @SuppressLint("MissingPermission")
    public static String connectionType() {
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        if (Q1SdkManager.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for connectionType is null");
            return "";
        }
        String connectionType = "";
        Context context = Q1SdkManager.getInstance().getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Catching Error as well as Exception means any failure from the system service leaves the
        // empty default.
        try {
            NetworkInfo activeNetWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetWorkInfo != null && activeNetWorkInfo.isAvailable())
                connectionType = activeNetWorkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "4G";
        } catch (Exception | Error ignored) {

        }
        return connectionType;
    }

    /**
     * Builds the hosted payment URL from the FREE API path plus a query string. Free-text
     * PayParams fields are URI-encoded, the app name arrives already URL-encoded from
     * getApplicationName, and appId, uuid, pid and serverId are inserted as they are.
     */
    public static String generatePaymentUrl(PayParams payParams) {
        StringBuilder builder = new StringBuilder();

        // These flags are spliced in by the %s directly after OrderSign's value; with neither
        // package installed the string stays empty. Each check scans the full installed-package
        // list, so building a URL costs two scans.
        String supportExtraParams = "";
        if (supportAlipay())
            supportExtraParams += "&supportAlipay=1";
        if (supportWechat())
            supportExtraParams += "&weixin=1";

        // The fixed locale keeps the %d formatting of serverId from depending on the device
        // locale.
        String paymentUrl = ApiUrls.getUrl(ApiUrls.ApiPath.FREE) + String.format(Locale.CHINA,
                        "?UserID=%s&money=%s&GameID=%s&serverid=%d" +
                        "&OrderItem=%s&OrderNO=%s&OrderSign=%s%s&uuid=%s&pid=%s" +
                        "&os=%s&gamename=%s&actorid=%s" +
                        "&developerPayload=%s",
                Uri.encode(payParams.userId), Uri.encode(payParams.money), Q1MetaUtils.appId(), payParams.serverId,
                Uri.encode(payParams.orderItem), Uri.encode(payParams.orderNo), Uri.encode(payParams.orderSign), supportExtraParams, uuid(), Q1MetaUtils.pid(),
                getOs(), getApplicationName(), Uri.encode(payParams.roleId),
                Uri.encode(payParams.developerPayload));
        builder.append(paymentUrl);
        return builder.toString();
    }

    public static String getAppId() {
        return Q1MetaUtils.appId();
    }

    /**
     * Returns the app label URL-encoded as UTF-8. If the label lookup throws, including a label
     * that is not a String failing the cast, the empty name is encoded and "" is returned.
     */
    public static String getApplicationName() {
        Context context = Q1SdkManager.getInstance().getContext();
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            name = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {

        }
        return name;
    }

    /**
     * Returns the first non-loopback address of the requested family in interface enumeration
     * order; an address counts as IPv4 when its text has no ':'. IPv6 results are upper-cased
     * after the suffix is cut, e.g. "fe80::1%wlan0" becomes "FE80::1". Returns "" without privacy
     * consent, when nothing matches, or on any thrown failure.
     */
    @SuppressLint("DefaultLocale")
    public static String getIpAddress(boolean useIPv4) {
        if (Q1SdkManager.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4) {
                                Q1LogUtils.d("get phone info for IpAddress:" + sAddr);
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception | Error ignored) { }
        return "";
    }

    /**
     * Returns the encrypted Wi-Fi MAC, and a non-empty cached value under this key is returned as
     * it is. Otherwise the raw MAC is read according to API level: below 23 through WifiManager,
     * 23 from the sysfs file, and 24 and up from the wlan0 interface. The raw MAC is then
     * encrypted and stored, so the cached value is the encrypted form.
     */
    public static String getLocalMac() {
        if (Q1SdkManager.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for mac is null");
            return "";
        }
        String key = "q1_local_mac_adder";
        String localMac = SpUtils.getString(key);
        Q1LogUtils.d("get phone info for mac:" + localMac);
        if (!TextUtils.isEmpty(localMac)) {
            return localMac;
        }

        if (Build.VERSION.SDK_INT < 23) {
            localMac = getMacDefault(Q1SdkManager.getInstance().getContext());
        } else if (Build.VERSION.SDK_INT < 24) {
            localMac = getMacFromFile();
        } else if (Build.VERSION.SDK_INT >= 24) {
            localMac = getMacFromHardware();
        }
        Q1LogUtils.d("no jiami mac:" + localMac);

        localMac = AesHelper.encrypt(localMac);
        Q1LogUtils.d("jiami mac:" + localMac);

        // Storing the value here means later calls skip the platform lookup; clearing this
        // preference forces a fresh read.
        SpUtils.putString(key, localMac);
        Q1LogUtils.d("get phone info for mac:" + localMac);
        return localMac;
    }

    /**
     * Builds the path of log.cache inside the app's external cache directory; the file itself is
     * not created here.
     */
    public static String getLogCachePath() {
        Context context = Q1SdkManager.getInstance().getContext();
        File cacheDir = context.getExternalCacheDir();
        File logFile = new File(cacheDir, "log.cache");
        return logFile.getAbsolutePath();
    }

    /**
     * Path below API 23: asks WifiManager for the connection's MAC and upper-cases it. It returns
     * the placeholder address when the context or service is missing, and null when no connection
     * info is available.
     */
    private static String getMacDefault(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception ignored) {
        }
        if (info == null) {
            return null;
        }
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Path for API 23: returns the first line of the wlan0 sysfs address file, or keeps the
     * placeholder when the file cannot be read.
     */
    private static String getMacFromFile() {
        String field = "02:00:00:00:00:00";
        try (BufferedReader input = new BufferedReader(new FileReader(new File(
                "/sys/class/net/wlan0/address")))) {
            field = input.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return field;
    }

    /**
     * Path for API 24 and up: finds the interface named wlan0, case-insensitively, and formats its
     * hardware address as upper-case hex pairs joined by ':'. It returns "" when that interface
     * has no hardware address, and the placeholder when no wlan0 exists or enumeration throws.
     */
    private static String getMacFromHardware() {
        String macSerial = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two hex digits and a ':', e.g. bytes 0x0A and 0xFF give
                    // "0A:FF:"; a negative byte prints as its unsigned value, and the trailing
                    // colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    public static String getOaid() {
        return SdkManager.runtimeState().getOaid();
    }

    public static String getOs() {
        return "Android";
    }

    /**
     * Builds payment-event parameters from PayParams, taking role name and level from the values
     * last saved by ReportSpUtils rather than from the payment.
     */
    public static EventParams getPaymentEventParams(PayParams payParams, String extra) {
        return new EventParams.Builder()
                .serverId(payParams.serverId)
                .userId(payParams.userId)
                .amount(payParams.money)
                .roleId(payParams.roleId)
                .roleName(ReportSpUtils.name())
                .roleLevel(ReportSpUtils.level())
                .orderNo(payParams.orderNo)
                .payCurrencyType(payParams.currencyType)
                .extra(extra)
                .build();
    }

    /**
     * Maps request codes 10 to 14 to a PermissionEntity holding the permission, a display label
     * and rationale text; any other code returns null.
     */
    public static PermissionEntity getPermissionByType(int requestCode) {
        PermissionEntity entity = null;
        switch (requestCode) {
            case 10:
                entity = new PermissionEntity(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储",
                        "提供写入、读取外部存储功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地");
                break;
            case 11:
                entity = new PermissionEntity(Manifest.permission.RECORD_AUDIO, "录音",
                        "提供音频录入体验游戏内[语音聊天]功能");
                break;
            case 12:
                entity = new PermissionEntity(Manifest.permission.READ_PHONE_STATE, "设备",
                        "识别设备信息，保证账号的安全");
                break;
            case 13:
                entity = new PermissionEntity(Manifest.permission.CAMERA, "相机",
                        "提供拍摄照片体验自[定义头像]功能");
                break;
                case 14:
                    entity = new PermissionEntity(Manifest.permission.ACCESS_NOTIFICATION_POLICY, "通知",
                            "支持游戏消息推送");
                    break;
        }
        return entity;
    }

    public static String getPid() {
        return Q1MetaUtils.pid();
    }

    /**
     * Returns null when there is no login service or no user info.
     */
    public static String getUserId() {
        LoginService loginService = SdkManager.getLoginService();
        if (loginService != null && loginService.getUserInfo() != null) {
            return loginService.getUserInfo().getUserId();
        }
        return null;
    }

    /**
     * Hard-coded SDK version; addUserAgent also appends it to the WebView user agent.
     */
    public static String getVersion() {
        return "2.8.3";
    }

    public static String imei() {
        return SdkManager.runtimeState().getImei();
    }

    /**
     * MD5 digest, via DigestUtils, of whatever imei() returns.
     */
    public static String imeiMD5() {
        return DigestUtils.getMD5(imei());
    }

    public static boolean isSimulator() {
        return Q1SdkManager.getInstance().isSimulator();
    }

    /**
     * Returns "lat,lng" from the last known fix of the best enabled provider for a coarse,
     * low-power request, rounded to four decimals, e.g. 31.23041 and 121.47370 give
     * "31.2304,121.4737". Falls back to "0,0" without privacy consent, without coarse-location
     * permission, with no stored fix, or on any thrown failure. It never requests a new fix.
     */
    @SuppressLint("MissingPermission")
    public static String location() {
        String locationStr = "0,0";
        if (Q1SdkManager.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is" + locationStr);
            return locationStr;
        }
        DecimalFormat df=new DecimalFormat("#####0.0000");
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return locationStr;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        try {
            Context context = Q1SdkManager.getInstance().getContext();
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provide = locationManager.getBestProvider(criteria, true);
            Location location = locationManager.getLastKnownLocation(provide);
            if(location != null) {
                locationStr = df.format(location.getLatitude()) + "," + df.format(location.getLongitude());
            }
        } catch (Exception | Error ignored) {

        }
        Q1LogUtils.d("get phone info for location:" + locationStr);
        return locationStr;
    }

    public static String oaid() {
        return SdkManager.runtimeState().getOaid();
    }

    /**
     * Does a case-insensitive linear scan of the installed-package list on every call, with no
     * caching.
     */
    public static boolean packageInstalled(String packageName) {
        Context context = Q1SdkManager.getInstance().getContext();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> list = packageManager
                .getInstalledPackages(0);
        for(PackageInfo info : list){
            if(info.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static String radid() {
        return SdkManager.idProvider().getRadid();
    }

    public static String rsid() {
        return SdkManager.idProvider().getRsid();
    }

    public static boolean supportAlipay() {
        return packageInstalled("com.eg.android.AlipayGphone");
    }

    public static boolean supportWechat() {
        return packageInstalled("com.tencent.mm");
    }

    public static String uuid() {
        return SdkManager.runtimeState().getUuid();
    }

    /**
     * Serialises payment fields as key=value pairs separated by ';', with values appended raw, so
     * a null field appears as "null". money comes last with no trailing ';', e.g.
     * "...;serverId=3;money=6".
     */
    public static String wrapperPayExtra(PayParams payParams) {
        StringBuilder builder = new StringBuilder();
        builder.append("orderNo=")
                .append(payParams.orderNo)
                .append(";");

        builder.append("orderItem=")
                .append(payParams.orderItem)
                .append(";");

        builder.append("orderSign=")
                .append(payParams.orderSign)
                .append(";");

        builder.append("currencyType=")
                .append(payParams.currencyType)
                .append(";");

        builder.append("developerPayload=")
                .append(payParams.developerPayload)
                .append(";");
        builder.append("serverId=")
                .append(payParams.serverId)
                .append(";");
        builder.append("money=")
                .append(payParams.money);
        return builder.toString();
    }
}
