/*
 * Reads device identifiers from the SDK's context. The IMEI is read only when READ_PHONE_STATE is
 * granted, and the Android ID only after privacy consent. The OAID is requested asynchronously
 * through IdentifierHelper and delivered to a callback. Exceptions and Errors are caught and
 * logged or ignored, so these lookups return an empty or null value instead of throwing.
 */
package com.q1.sdk.service.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.sdk.adapter.IdentifierHelper;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.utils.Q1LogUtils;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceServiceImpl implements DeviceService {

    public static final String TAG = "DeviceService";
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    // Returns "" when the permission is missing or the lookup throws. Otherwise it returns
    // whatever getDeviceId gives, which may be null.
    public String getImei() {
        String deviceId = "";

        try {

            if (!Q1SdkManager.getInstance().hasPermissions(new String[]{PERMISSION_READ_PHONE_STATE})) {
                Q1LogUtils.d("not permission:READ_PHONE_STATE");
                return "";
            } else {
                Q1LogUtils.d("start get deviceId:");
            }

            TelephonyManager tm = (TelephonyManager) Q1SdkManager.getInstance().getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Without the permission check above, this call would throw a SecurityException, which
            // the catch would silently turn into "".
            deviceId = tm.getDeviceId();
        } catch (Exception | Error err) {
            // ignore
        }

        return deviceId;

    }

    @Override
    public void getOaid(final InnerCallback<String> callback) {

        final Context context = Q1SdkManager.getInstance().getContext();
        try {
            // Only onIdsReceived reports a result, and only the OAID is passed on. If construction
            // or the request throws, the failure is logged and the callback is never called.
            new IdentifierHelper(new IdentifierHelper.OnIdsListener() {
                // 获取 OAID、VAID、AAID 结果
                @Override
                public void onIdsReceived(String oaid, String vaid, String aaid) {
                    Q1LogUtils.d("get oaid succeed, oaid = [" + oaid + "]");
                    callback.onSuccess(oaid, "");
                }
            }).requestIdentifiers(context);
        } catch (Exception err) {
            Q1LogUtils.d("Cannot get oaid," + err.getMessage());
        } catch (Error err) {
            Q1LogUtils.d("Cannot get oaid," + err.getMessage());
        }

    }

    public String getAndroidId() {

        // Privacy consent gates the lookup, so before consent the caller gets "" and no settings
        // are read.
        if (Q1SdkManager.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is null");
            return "";
        }

        String androidId = null;
        Context context = Q1SdkManager.getInstance().getContext();

        try {
            // Tries Settings.System first and falls back to Settings.Secure only if that gives an
            // empty or null value. If both fail, the method returns null, not "".
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception ex) {
            System.out.println(ex);
        } catch (Error exx) {
            //ingore
        }

        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
        } catch (Exception | Error exx) {
            //ingore
        }

        return androidId;

    }

    public boolean isPrivacyAgreed() {
        return Q1SdkManager.getInstance().isPrivacyAgreed();
    }
}
