/*
 * Checks a package name against a fixed list of package names, and lists the installed packages
 * through the SDK's context so callers can compare each one with that list.
 */
package com.q1.sdk.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.q1.sdk.core.Q1SdkManager;

import java.util.List;

public class EmulatorUtils {

    public static String[] mSimulators = {

            "com.mumu.launcher",
            "com.mumu.store",
            "com.android.launcher3",
            "com.svox.pico",
            "com.microvirt.launcher2",
            "com.bluestacks.home"
    };

    /**
     * The match is exact and case-sensitive; null or empty input returns false before the loop
     * runs.
     */
    public static boolean compareSimulator(String str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        }

        for (String str_simulator : mSimulators) {
            if (str_simulator.equals(str)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null rather than throwing when the context lookup or the package query fails, so
     * callers must null-check the result.
     */
    public static List<PackageInfo> getPackageInfoList() {
        PackageManager packageManager;
        List<PackageInfo> packageInfoList = null;
        //获取已安装引用程序的PackageManager
        try {
            packageManager = Q1SdkManager.getInstance().getContext().getPackageManager();
            //返回所有的已经安装的应用程序信息(综合信息)
            packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        } catch (Exception | Error e) {
        }
        return packageInfoList;

    }
}
