/*
 * Supplies device identifiers and window facts to the SDK. Each identifier is looked up in layers:
 * an in-memory field, then SharedPreferences, then, for the device id, a hidden file at the
 * external storage root, and only then DeviceService or a newly generated value, which is stored
 * back into the earlier layers. IMEI and OAID come back as an empty string while the privacy
 * agreement is not accepted. OAID is requested at most once per instance on a background thread,
 * and a newly seen OAID or IMEI triggers ReportManager.reportAdCheck.
 */
package com.q1.sdk.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.RuntimeState;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.service.impl.DeviceServiceImpl;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;

public class DeviceManager2 implements RuntimeState {
    public static final String TAG = "DeviceManager";
    private final DeviceService idProvider;
    private String androidId;
    private String imei;
    /**
     * Both OAID fields are volatile because the background callback writes oaid while callers on
     * other threads read it.
     */
    private volatile String oaid;
    private volatile boolean oaidRequested = false;
    private String deviceId;
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String IMEI_KEY = "imei";

    public DeviceManager2() {
        idProvider = new DeviceServiceImpl();
    }

    /**
     * Writes to a dot-named file at the external storage root, which readDeviceIdFile consults
     * when the preference is empty; without WRITE_EXTERNAL_STORAGE the write is skipped silently.
     */
    private void writeToExternalFile(String deviceId, String name) {
        if (!Q1SdkManager.getInstance().hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            return;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileIOUtils.writeString(new File(path, name), deviceId);
    }

    @Override
    public boolean isPrivacyAgreed() {
        return idProvider.isPrivacyAgreed();
    }

    @Override
    public String getOaid() {
        if (Q1SdkManager.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for oaid is null");
            return "";
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = Q1SpUtils.getOaid();
        }
        Q1LogUtils.d("get phone info for oaid:" + oaid);
        // oaidRequested is set only after requestOaidAsync returns without throwing, so a failed
        // scheduling attempt is retried on the next call. The value returned is whatever is cached
        // now, which the background request may replace later.
        if (oaidRequested) {
            return oaid;
        }
        try {
            requestOaidAsync();
            oaidRequested = true;
        } catch (Exception | Error ignored) {
        }
        return oaid;
    }

    @Override
    public String getUuid() {
        // Resolution order is field, preference, external file (copied back into preferences),
        // then a new id. A non-empty Android ID gives a name-based UUID, so the same Android ID
        // always yields the same id; otherwise a random UUID is used. A cached field rewrites the
        // external file on each call, while a value found in preferences is returned without
        // writing.
        if (!TextUtils.isEmpty(deviceId)) {
            writeToExternalFile(deviceId, getDeviceIdFileName());
            return deviceId;
        }
        deviceId = SpUtils.getString(DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = readDeviceIdFile();
        if (!TextUtils.isEmpty(deviceId)) {
            SpUtils.putString(DEVICE_ID_KEY, deviceId);
            return deviceId;
        }
        if (TextUtils.isEmpty(deviceId)) {

            String androidId = idProvider.getAndroidId();
            if (TextUtils.isEmpty(androidId)) {
                deviceId = UUID.randomUUID().toString();
            } else {
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }

        }
        SpUtils.putString(DEVICE_ID_KEY, deviceId);
        writeToExternalFile(deviceId, getDeviceIdFileName());
        return deviceId;
    }

    private String getDeviceIdFileName() {
        // With no activity the name is empty; otherwise package com.example.game gives
        // ".com.example.game.q1devid".
        Activity activity = Q1SdkManager.getInstance().getActivity();
        if (activity == null) {
            return "";
        }
        return "." + activity.getPackageName() + ".q1devid";
    }


    private String getImeiFileName() {
        return "." + Q1SdkManager.getInstance().getActivity().getPackageName() + ".q1imei";
    }

    private String readDeviceIdFile() {
        // Without READ_EXTERNAL_STORAGE, getUuid falls through to generating a new id.
        if (!Q1SdkManager.getInstance().hasPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            return "";
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return FileIOUtils.readString(new File(path, getDeviceIdFileName()).getAbsolutePath());
    }

    @Override
    public String getImei() {
        // Returns the in-memory value, else the stored preference, else asks DeviceService; an
        // empty result from DeviceService leaves the current value. A new value is saved, written
        // to the external imei file, and followed by an ad-check report from a background task
        // after 500 ms.
        if (Q1SdkManager.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for getImei is null");
            return "";
        }
        if (!TextUtils.isEmpty(imei)) {
            Q1LogUtils.d("get phone info for getImei:" + imei);
            return imei;
        }
        if (TextUtils.isEmpty(imei)) {
            imei = SpUtils.getString(IMEI_KEY);
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        String temp = idProvider.getImei();
        if (TextUtils.isEmpty(temp)) {
            return imei;
        }
        if (imei.equals(temp)) {
            return imei;
        }

        imei = temp;
        SpUtils.putString(IMEI_KEY, imei);
        Q1LogUtils.d("get phone info for getImei:" + imei);
        bolts.Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Thread.sleep(500);
                ReportManager.getInstance().reportAdCheck();
                return null;
            }
        });
        writeToExternalFile(imei, getImeiFileName());
        return imei;
    }

    @Override
    public void exitApp() {
        // Finishes the current activity and then terminates the process; any exception or error on
        // the way is caught and dropped.
        try {
            Q1SdkManager.getInstance().getActivity().finish();
            Runtime.getRuntime().exit(0);
            //关闭应用并Kill掉进程
            System.exit(0);
        } catch (Exception e) {
            e.getStackTrace();

        } catch (Error e) {
            e.getStackTrace();

        }

    }

    @Override
    public boolean isNotchScreen() {

        // Reports only whether the activity window is set to draw into the cutout on short edges,
        // which needs API 28 (P); on earlier versions it always returns false.
        Activity activity = Q1SdkManager.getInstance().getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            Q1LogUtils.d("NeverBar:" + layoutParams.layoutInDisplayCutoutMode);
            if (layoutParams.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getScreenWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = idProvider.getAndroidId();
        }
        Q1LogUtils.d("get phone info for AndroidId:" + androidId);
        return androidId;
    }

    @Override
    public void collectDeviceInfo() {
        // The return values are discarded; each call is made for its effect inside Q1Utils or
        // Q1SdkManager.
        Q1Utils.androidId();
        Q1Utils.imei();
        Q1Utils.getLocalMac();
        Q1Utils.getOaid();
        Q1Utils.location();
        Q1Utils.getIpAddress(true);
        Q1SdkManager.getInstance().checkSimulator();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) Q1SdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
    }



    public void requestOaidAsync() {
        Q1LogUtils.d("----------- getOaidAsync -----------");
        // The one-second delay runs on a bolts background thread, so the caller does not wait.
        bolts.Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Thread.sleep(1000);
                requestOaid();
                return null;
            }
        });
    }

    private void requestOaid() {
        idProvider.getOaid(new InnerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                handleOaid((String) data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            private void handleOaid(String data, String msg) {
                // Empty or unchanged values are ignored. The second log runs before the assignment
                // and so prints the previous OAID; the new value is saved to preferences before
                // the field is updated and the ad-check report is sent.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                if (oaid.equals(data)) {
                    return;
                }
                Q1LogUtils.d("get oaid succeed: " + data);
                Q1LogUtils.d("get phone info for oaid:" + oaid);
                Q1SpUtils.saveOaid(data);
                oaid = data;
                ReportManager.getInstance().reportAdCheck();
            }
        });
    }
}
