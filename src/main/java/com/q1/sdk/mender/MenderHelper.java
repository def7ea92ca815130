/*
 * Sets up the Mender patch pipeline for the SDK. init builds a MenderPatch with the shared
 * reporter, the "q1sdk" id, the app version as base version and a debug flag, then fetches a new
 * patch only when stored preferences ask for it. The one-argument init reads that debug flag from
 * a properties file in the external cache directory. uninstall removes patches under the same id,
 * and onPatchReceived does nothing.
 */
package com.q1.sdk.mender;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.ObjectUtils;
import com.q1.mender.MenderManager;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.patch.MenderPatch;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class MenderHelper {


    public static void init(Application app) {
        // The debug flag is false unless q1_mender_debug.properties exists in the external cache
        // directory and holds debug=true.
        init(app, isMenderDebug(app));
    }


    public static void init(Application app, boolean debug) {
        // 先设置上报回调：menderId() 会立即安装已有补丁并回调安装结果
        MenderPatch menderPatch = MenderPatch.init(app).patchReporter(MenderPatchReporter.getInstance())
                .menderId("q1sdk").baseVersion(Q1Utils.getVersion()).debug(debug);
        // Patches already present are installed by the chain above either way; this preference
        // check only decides whether a new patch is downloaded.
        if (Q1SpUtils.needMender()) {
            menderPatch.fetchPatch();
        }
    }

    public static void uninstall() {
        // The id must match the "q1sdk" passed to menderId in init, or the installed patches are
        // not the ones removed.
        MenderManager.uninstall("q1sdk");
    }

    private static boolean isMenderDebug(Context context) {
        File f = new File(context.getExternalCacheDir(), "q1_mender_debug.properties");
        if (!f.exists()) {
            return false;
        }
        FileInputStream fis = null;
        try {
            Properties properties = new Properties();
            fis = new FileInputStream(f);
            properties.load(fis);
            String debugStr = properties.getProperty("debug", "");
            // A missing or empty key gives false, and parseBoolean accepts only "true" in any
            // case, so "yes" or "1" also give false.
            if (TextUtils.isEmpty(debugStr)) {
                return false;
            }
            return Boolean.parseBoolean(debugStr);
        } catch (Exception e) {
            //ignore
        } finally {
            // Closing in finally runs on every exit, including the early returns inside try. Any
            // read or parse error falls through to the false below.
            ObjectUtils.closeQuietly(fis);
        }
        return false;
    }

    private static boolean isDevMode(Context context) {
        // Follows the same rules as isMenderDebug, but reads the key "dev" from
        // q1_mender.properties.
        File file = new File(context.getExternalCacheDir(), "q1_mender.properties");
        if (!file.exists()) {
            return false;
        }
        FileInputStream fis = null;
        try {
            Properties properties = new Properties();
            fis = new FileInputStream(file);
            properties.load(fis);
            String modeStr = properties.getProperty("dev", "");
            if (TextUtils.isEmpty(modeStr)) {
                return false;
            }
            return Boolean.parseBoolean(modeStr);
        } catch (Exception e) {
            //ignore
        } finally {
            ObjectUtils.closeQuietly(fis);
        }
        return false;
    }

    public static void onPatchReceived(Context context, File file, MenderParseCallback callback) {
        //NOOP
    }

}
