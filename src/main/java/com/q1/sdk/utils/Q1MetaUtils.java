/*
 * Reads the SDK's configuration values from MetaUtils by fixed keys and returns them mostly as
 * strings. Numeric ids are read as numbers first, and zero means unset; several ids then retry the
 * same key as a string, so a value stored in either form is found. appKey chooses between the
 * release key and the debug key using the SDK's test-environment flag.
 */
package com.q1.sdk.utils;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.core.Q1SdkManager;

public class Q1MetaUtils {

    /**
     * A value of 0, which is also the default, yields "" rather than "0"; 1001 yields "1001".
     */
    public static String appId() {
        int res = MetaUtils.getInt("Q1_APPID", 0);
        if (res == 0) {
            return "";
        }
        return res + "";
    }

    public static String appKey() {
        if (Q1SdkManager.getInstance().isTestEnvironment()) {
            return debugKey();
        } else {
            return MetaUtils.getString("Q1_APPKEY");
        }
    }

    public static String debugKey() {
        return MetaUtils.getString("Q1_DEBUG");
    }

    public static String radid() {
        return MetaUtils.getString("Q1_Radid");
    }

    public static String rsid() {
        return MetaUtils.getString("Q1_Rsid");
    }

    public static String pid() {
        int res = MetaUtils.getInt("Q1_Pid", 0);
        if (res == 0) {
            return "";
        }
        return res + "";
    }

    /**
     * Returns -1 when no value is read.
     */
    public static int getEnvironment() {
        return MetaUtils.getInt("Q1_ENVIRONMENT", -1);
    }

    public static String sensorsServerUrl() {
        return MetaUtils.getString("Q1_SENSORS_SERVER_URL");
    }

    public static String thinkingAppId() {
        return MetaUtils.getString("Q1_THINKING_APPID", "");
    }

    public static String thinkingServerUrl() {
        return MetaUtils.getString("Q1_THINKING_URL", "");
    }

    public static long getBaiduUserActionSetId() {
        // The int result is widened to long; no default is passed here, unlike the other numeric
        // reads.
        return MetaUtils.getInt("Q1_BAIDU_SET_ID");
    }

    public static String getTencentUserActionSetId() {
        // Tries the number first; when it is 0, the same key is read as a string with "" as
        // fallback, so an id held as text is still returned.
        int id = MetaUtils.getInt("Q1_TENCENT_SET_ID", 0);
        if (id == 0) {
            return MetaUtils.getString("Q1_TENCENT_SET_ID", "");
        } else {
            return id + "";
        }
    }

    public static String getBaiduAppSecret() {
        return MetaUtils.getString("Q1_BAIDU_APP_SECRET");
    }

    public static String getTencentAppSecret() {
        return MetaUtils.getString("Q1_TENCENT_APP_SECRET");
    }

    public static String getUcAppId() {
        int res = MetaUtils.getInt("Q1_UC_APPID", 0);
        if (res == 0) {
            return MetaUtils.getString("Q1_UC_APPID", "");
        }
        return res + "";
    }

    public static String getUcAppName() {
        return MetaUtils.getString("Q1_UC_APPNAME", "");
    }

    public static String getKuaishouAppId() {
        int res = MetaUtils.getInt("Q1_KUAISHOU_APPID", 0);
        if (res == 0) {
            return MetaUtils.getString("Q1_KUAISHOU_APPID", "");
        }
        return res + "";
    }

    public static String getKuaishouAppName() {
        return MetaUtils.getString("Q1_KUAISHOU_APPNAME", "");
    }

    public static String alipayAppId() {
        // Read as a long, then as a string when the long is 0.
        long res = MetaUtils.getLong("Q1_ALIPAY_APPID", 0);
        if (res == 0) {
            return MetaUtils.getString("Q1_ALIPAY_APPID", "");
        }
        return res + "";
    }

    public static String toutiaoAppId() {
        int res = MetaUtils.getInt("Q1_TOUTIAO_APPID", 0);
        if (res == 0) {
            return MetaUtils.getString("Q1_TOUTIAO_APPID", "");
        }
        return res + "";
    }


}
