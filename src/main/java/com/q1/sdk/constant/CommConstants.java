package com.q1.sdk.constant;

import android.Manifest;

/**
 * 权限组
 */
public class CommConstants {
    public static final String[] PERMISSIONS_ARR_SDCARD = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_ARR_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_ARR_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_ARR_NOTIFICATION = {"android.permission.ACCESS_NOTIFICATION_POLICY"};
}
