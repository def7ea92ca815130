/*
 * Resolves a per-install device identifier and keeps it in three places: an in-memory field, a
 * private SharedPreferences file and a copy in the app's external cache directory. getUuid checks
 * them in that order. Only when all three are empty does it derive a name-based UUID from
 * ANDROID_ID, or a random UUID if ANDROID_ID is unavailable. The resolved value is then written
 * back to both persistent stores, so either store can restore the other.
 */
package com.q1.mender.patch.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.q1.common.util.FileIOUtils;

import java.io.File;
import java.util.UUID;

public class DeviceManager {
    private static final String PREFS_DEVICE_ID = "mender_device_id";
    private static final String DEVICE_PREFS_FILE = "mender_device_id.xml";
    private static final String DEVICE_UUID_FILE_NAME = "mender_device_id.conf";
    /**
     * Empty or null means unresolved, so getUuid runs the full lookup again.
     */
    private String mUUid;

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(DEVICE_PREFS_FILE, Context.MODE_PRIVATE);
    }

    private String recoverFromSdcard(Context context) {
        File dir = context.getExternalCacheDir();
        File configFile = new File(dir, DEVICE_UUID_FILE_NAME);
        return FileIOUtils.readString(configFile.getAbsolutePath());
    }

    private void saveToSdcard(Context context) {
        File dir = context.getExternalCacheDir();
        File configFile = new File(dir, DEVICE_UUID_FILE_NAME);
        FileIOUtils.writeString(configFile, mUUid);
    }

    public String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Errors are swallowed and leave androidId null; the Secure lookup below runs only
            // when this one yields nothing, and null is returned if both fail.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        } catch (Error ignore) {
        }
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception ignore) {
        } catch (Error ignore) {
        }
        return androidId;
    }

    public String getUuid(Context context) {
        if (!TextUtils.isEmpty(mUUid)) {
            return mUUid;
        }
        try {
            SharedPreferences sPref = getSharedPreferences(context);
            mUUid = sPref.getString(PREFS_DEVICE_ID, "");
            if (TextUtils.isEmpty(mUUid)) {
                mUUid = recoverFromSdcard(context);
            }
            if (TextUtils.isEmpty(mUUid)) {
                String androidId = getAndroidId(context);
                if (TextUtils.isEmpty(androidId)) {
                    mUUid = UUID.randomUUID().toString();
                } else {
                    // A name-based UUID gives the same id for the same ANDROID_ID, even after both
                    // stores are cleared.
                    UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
                    mUUid = uuid.toString();
                }
            }
            // The value is written back even when it came from one of the stores, which keeps the
            // two stores in sync.
            sPref.edit().putString(PREFS_DEVICE_ID, mUUid).apply();
            saveToSdcard(context);
        } catch (Exception e) {
            // On any failure an empty value is returned and is not treated as cached, so the next
            // call retries the whole chain.
            mUUid = "";
        }
        return mUUid;
    }
}
