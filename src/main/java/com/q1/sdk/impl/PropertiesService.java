/*
 * Supplies the log level and the track-log switch from a properties file in the external cache
 * directory, loaded by reload. Until reload has run, both getters return fixed defaults, and the
 * test environment overrides whatever the file says.
 */
package com.q1.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.StatusProvider;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesService implements StatusProvider {

    public static final String TAG = "PropertiesService";

    private Properties properties;

    /**
     * 从外部缓存目录的 q1sdk.properties 重新加载配置
     */
    @Override
    public void reload() {
        properties = new Properties();
        Context context = Q1SdkManager.getInstance().getContext();
        try {
            File file = new File(context.getExternalCacheDir(), "q1sdk.properties");
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        } catch (Exception e) {
            properties = new Properties();
        }
    }

    @Override
    public int getLogLevel() {
        if (properties == null) {
            return 1;
        }
        if (Q1SdkManager.getInstance().isTestEnvironment()) {
            return 1;
        }
        // Without the key, the default text 1024 is parsed; a non-numeric value makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(properties
                .getProperty("q1sdk_log_level", "1024"));
    }

    @Override
    public boolean isTrackLogEnabled() {
        if (properties == null) {
            return false;
        }
        if (Q1SdkManager.getInstance().isTestEnvironment()) {
            return true;
        }
        String boolStr = properties.getProperty("q1sdk_enable_track_log", "");
        if (TextUtils.isEmpty(boolStr)) {
            return false;
        } else {
            // parseBoolean returns true only for "true" in any letter case; all other text gives
            // false.
            return Boolean.parseBoolean(boolStr);
        }
    }
}
