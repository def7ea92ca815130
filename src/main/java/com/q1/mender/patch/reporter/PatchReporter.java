/*
 * Callback contract for the patch lifecycle, with every hook receiving ReportParams: download,
 * parse and install each have a succeed and a failed hook, and the update check has one.
 */
package com.q1.mender.patch.reporter;

import com.q1.mender.patch.entity.ReportParams;

public interface PatchReporter {

    void onUpdateCheck(ReportParams params);

    void onDownloadSucceed(ReportParams params);

    void onDownloadFailed(ReportParams params);

    void onParseSucceed(ReportParams params);

    void onParseFailed(ReportParams params);

    void onInstallSucceed(ReportParams params);

    void onInstallFailed(ReportParams params);
}
