/*
 * Small static helpers: an MD5 hex digest of a UTF-8 string, meta-data read from the manifest at
 * activity or application level, and a blocking HTTP GET that returns the body as one string. Each
 * method catches the exceptions it expects and returns a fallback value instead of throwing.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 工具和函数
 */
public class Utils {
    /**
     * Writes two hex digits per byte, so a 16-byte MD5 digest becomes 32 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed; adding 256 maps -1 to 255, so it prints as ff rather than
            // ffffffff.
            if (digital < 0) {
                digital += 256;
            }
            // Pads values below 16 with a leading zero, e.g. 10 becomes 0a instead of a.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase(Locale.getDefault());
    }

    /**
     * md5加密
     *
     * @param plainText
     * @return
     */
    public static String getMd5(String plainText) {
        String str = "";
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] byteArray = plainText.getBytes("utf-8");
            byte[] results = md.digest(byteArray);
            str = bytesToHex(results);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bytesToHex upper-cases and this lower-cases again, so callers get lowercase hex; if
        // hashing failed, the empty string is returned.
        return str.toLowerCase(Locale.getDefault());
    }

    /**
     * 返回Activity 中的Meta Data
     *
     * @param activity
     * @param key
     * @return
     */
    public static String getMetaData(Activity activity, String key) {
        ActivityInfo appInfo = null;
        try {
            Log.d("kadu", "getMetaData: "+activity.getComponentName());
            appInfo = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the string "0" when the activity's info or its meta-data cannot be read; a
        // missing key or a non-string value yields null from Bundle.getString.
        if (appInfo == null || appInfo.metaData == null) {
            return "0";
        }
        return appInfo.metaData.getString(key);
    }

    /**
     * 读取Manifest.xml中application节点下meta-data节点的配置信息
     *
     * @param context 上下文
     * @param metaKey
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        String metaValue = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || null == appInfo.metaData)
                return metaValue;
            // Unlike getMetaData, this converts any value type with toString, so integer or
            // boolean entries come back as text; null means there is no meta-data or no such key.
            Object obj = appInfo.metaData.get(metaKey);
            if (null != obj)
                metaValue = obj.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }


    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url   发送请求的URL
     * @return URL 所代表远程资源的响应结果，请求失败时为 null
     */
    public static String sendGet(String url) {
        // Starts empty, so a reachable URL with an empty body returns "", while any failure below
        // replaces it with null.
        String result = "";
        BufferedReader in = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Prints every response header to standard output before the body is read.
                System.out.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are concatenated without their line breaks.
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
            result = null;
        }
        // 使用finally块来关闭输入流
        finally {
            // Runs on both success and failure, so the reader is closed whenever it was opened.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }



}
