/*
 * Accepts received patch files and checks each one synchronously. A failed check is reported at
 * once through CallbackMgr under the configured mender id. A file that passes is handed to a
 * ParserRequest on a single background thread, so patches are decrypted and parsed one at a time,
 * in the order they arrive.
 */
package com.q1.mender.receiver.impl;

import android.content.Context;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.constant.CommonResultCode;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.receiver.PatchReceiver;
import com.q1.mender.request.ParserRequest;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PatchReceiverImpl implements PatchReceiver {

    private Executor mExecutor;
    private String mMenderId;

    public PatchReceiverImpl(String menderId) {
        mMenderId = menderId;
        // A single worker thread keeps ParserRequests from running at the same time, since each
        // one writes to the same temp file path.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    // 1: ok, 3: missing file, 4: not an apk
    private int checkPatch(File patch) {
        if (patch == null || !patch.exists()) {
            return CommonResultCode.CODE_PATCH_FILE_NOT_EXISTS;
        }
        // Only the file name is checked, and the check is case-sensitive, so patch.APK is
        // rejected.
        if (!patch.getName().endsWith(".apk")) {
            return CommonResultCode.CODE_PATCH_FILE_FORMAT_WRONG;
        }
        return CommonResultCode.CODE_OK;
    }

    @Override
    public void onPatchReceived(Context context, File patch) {
        int status = checkPatch(patch);
        ParseResult result = new ParseResult(mMenderId);
        if (status != CommonResultCode.CODE_OK) {
            result.setCode(status);
            CallbackMgr.dispatchParseResult(result);
            LogUtils.d("parse failed, " + status);
            return;
        }
        Runnable task = new ParserRequest(context, patch, result);
        mExecutor.execute(task);
    }
}
