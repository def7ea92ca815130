/*
 * Turns each Mender patch lifecycle callback (update check, download, parse and install, each as
 * success or failure) into an SDK analytics event whose action names the stage. Failure callbacks
 * and the update check attach "code=<n>" from ReportParams as the extra, while success callbacks
 * send a null extra. One eagerly built instance is shared and is handed to MenderPatch in
 * MenderHelper.init.
 */
package com.q1.sdk.mender;

import android.util.Log;

import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.ReportManager;

public class MenderPatchReporter implements PatchReporter {

    private static final MenderPatchReporter sInstance = new MenderPatchReporter();
    private static final String UPDATE_CHECK = "sdkUpdateCheck";
    private static final String DOWNLOAD_SUCCEED = "sdkDownloadPatch";
    private static final String DOWNLOAD_FAILED = "sdkDownloadPatchFailed";
    private static final String PARSE_SUCCEED = "sdkParsePatch";
    private static final String PARSE_FAILED = "sdkParsePatchFailed";
    private static final String INSTALL_SUCCEED = "sdkInstallPatch";
    private static final String INSTALL_FAILED = "sdkInstallPatchFailed";

    public static MenderPatchReporter getInstance() {
        return sInstance;
    }

    @Override public void onUpdateCheck(ReportParams params) {
        // For example, params.code 0 produces the action "sdkUpdateCheck" with the extra "code=0".
        report(UPDATE_CHECK, "code=" + params.code);
    }

    @Override public void onDownloadSucceed(ReportParams params) {
        // Success callbacks ignore params and send no extra.
        report(DOWNLOAD_SUCCEED, null);

    }

    @Override public void onDownloadFailed(ReportParams params) {
        report(DOWNLOAD_FAILED, "code=" + params.code);
    }

    @Override public void onParseSucceed(ReportParams params) {
        report(PARSE_SUCCEED, null);

    }

    @Override public void onParseFailed(ReportParams params) {
        report(PARSE_FAILED, "code=" + params.code);
    }

    @Override public void onInstallSucceed(ReportParams params) {
        report(INSTALL_SUCCEED, null);
    }

    @Override public void onInstallFailed(ReportParams params) {
        report(INSTALL_FAILED, "code=" + params.code);
    }

    private void report(String action, String extra) {
        // A null extra is logged as the text "null", but the event itself is built with the null
        // value.
        Log.d("MenderPatchReporter", action + ", " + extra);
        EventParams params = new EventParams.Builder()
                .action(action)
                .extra(extra)
                .build();
        // Each callback sends exactly one event, with the action string as the only required
        // field.
        ReportManager.getInstance().reportEvent(params);
    }
}
