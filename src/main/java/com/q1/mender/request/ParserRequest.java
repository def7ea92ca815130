/*
 * Decrypts a received patch file, parses patch info from the decrypted copy and extracts its dex,
 * resource and native-library parts into a directory per mender id. run writes the decrypted bytes
 * to a temp file. parserInternal then compares the info with what PatchManager has stored,
 * extracts each listed part and saves the info only when every part succeeds. The outcome code
 * goes into the given ParseResult, which is sent through CallbackMgr once on each path that does
 * not throw.
 */
package com.q1.mender.request;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;
import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.constant.CommonResultCode;
import com.q1.mender.core.Mender;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.helper.Decryptor;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.parser.impl.DexParser;
import com.q1.mender.parser.impl.PatchFileParserImpl;
import com.q1.mender.parser.impl.ResParser;
import com.q1.mender.parser.impl.SoParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.Md5Utils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.mender.util.SignUtils;

import java.io.File;
import java.util.Set;

public class ParserRequest implements Runnable {

    private final File mPatchFile;
    /**
     * Every request uses this same path under the app's external files directory, so two requests
     * must not run at the same time.
     */
    private final File mTempFile;
    private final ParseResult mResult;

    public ParserRequest(Context context, File patchFile, ParseResult result) {
        mResult = result;
        mPatchFile = patchFile;

        File dir = context.getExternalFilesDir("");
        mTempFile = new File(dir, "temp_patch.apk");
    }

    @Override
    public void run() {
        PatchInfo patchInfo = null;
        try {
            Decryptor decryptor = new Decryptor("12345678");
            byte[] decryptedData = decryptor.decrypt(mPatchFile);
            // Empty output counts as a decryption failure and stops before any file is written.
            if (decryptedData == null || decryptedData.length == 0) {
                dispatchParseError(CommonResultCode.CODE_PATCH_FILE_DECRYPT_ERROR);
                return;
            }
            // The parsers read from a File, so the decrypted bytes go to disk first, and all later
            // parsers reuse this copy.
            FileIOUtils.writeBytes(mTempFile, decryptedData);

            PatchFileParserImpl parser = new PatchFileParserImpl();
            patchInfo = parser.parse(mTempFile);
            if (patchInfo != null) {
                patchInfo.setOriginalPatchPath(mPatchFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Exceptions thrown while writing or parsing the info are also reported with the
            // decryption code.
            dispatchParseError(CommonResultCode.CODE_PATCH_FILE_DECRYPT_ERROR);
            return;
        }
        // patchInfo may be null here, in which case parserInternal sets the parse-failed code.
        mResult.setPatchInfo(patchInfo);
        parserInternal(patchInfo);
        CallbackMgr.dispatchParseResult(mResult);

        FileUtils.deleteFile(mTempFile);
    }

    private void parserInternal(PatchInfo patchInfo) {
        if (patchInfo == null) {
            mResult.setCode(CommonResultCode.CODE_PATCH_INFO_FILE_PARSE_FAILED);
            LogUtils.d("patchInfo is null");
            return;
        }
        String menderId = patchInfo.getMenderId();
        LogUtils.d("menderId: " + menderId);
        if (TextUtils.isEmpty(menderId)) {
            mResult.setCode(CommonResultCode.CODE_PATCH_INFO_FILE_LACK_MENDER_ID);
            LogUtils.d("MenderId is null");
            return;
        }
        // The base id is the MD5 of the encrypted file, and it is set before the comparison with
        // the stored info.
        String patchMd5 = SignUtils.md5FileHexString(mPatchFile.getAbsolutePath());
        patchInfo.setBaseId(patchMd5);
        LogUtils.d("now: " + patchInfo.toString());

        // The context comes from the Mender registered under the patch's own id; the constructor's
        // context only chose the temp directory.
        Context context = Mender.with(menderId).getContext();
        PatchManager patchManager = PatchManager.getInstance(context);

        PatchInfo oldPatchInfo = patchManager.getPatchInfo(menderId);
        LogUtils.d("oldPatchInfo: " + oldPatchInfo);
        if (patchInfo.equals(oldPatchInfo)) {
            mResult.setCode(CommonResultCode.CODE_PATCH_FILE_ALREADY_PARSED);
            LogUtils.d("the patch you want to load had been already parsed");
            return;
        }

        // reject a patch whose version code is lower than the stored one.
        if (oldPatchInfo != null && patchInfo.getPatchVersionCode() < oldPatchInfo.getPatchVersionCode()) {
            mResult.setCode(CommonResultCode.CODE_PATCH_VERSION_TOO_OLD);
            LogUtils.d("the patch you want to load patch version is too old");
            return;
        }

        // The directory name depends only on the mender id: patch- followed by the first 8 hex
        // digits of its MD5. Every patch for one id therefore shares that directory.
        String menderIdMd5 = Md5Utils.md5HexString(menderId.getBytes()).substring(0, 8);
        String patchName = "patch-" + menderIdMd5;

        File baseDir = MenderFileUtils.getPatchBaseDirectory(context, patchName);
        patchInfo.setBaseDir(baseDir.getAbsolutePath());

        Set<String> set = patchInfo.getType();
        // Parts are extracted in the order dex, res, so. The first failure returns, leaving later
        // parts unextracted and the info unsaved, although the failed part's path is already set
        // on patchInfo.
        if (set.contains("dex")) { // parse dex
            DexParser dexParser = new DexParser();
            String outputDexFileName = dexParser.parse(context, mTempFile, patchName);
            patchInfo.setDexPatchPath(outputDexFileName);

            if (!MenderFileUtils.isLegalPatch(outputDexFileName, ".dex")) {
                mResult.setCode(CommonResultCode.CODE_DEX_PATCH_PARSE_FAILED);
                return;
            }
        }
        if (set.contains("res")) { // parse res
            ResParser resParser = new ResParser();
            String outputResFileName = resParser.parse(context, mTempFile, patchName);
            patchInfo.setResPatchPath(outputResFileName);

            // As with dex, the output must be a legal patch ending in resources.apk; the
            // native-library step below only needs a non-null path.
            if (!MenderFileUtils.isLegalPatch(outputResFileName, "resources.apk")) {
                mResult.setCode(CommonResultCode.CODE_RES_PATCH_PARSE_FAILED);
                return;
            }
        }
        if (set.contains("so")) { // parse so
            SoParser soParser = new SoParser();
            String outputSoFileName = soParser.parse(context, mTempFile, patchName);
            patchInfo.setSoPatchPatch(outputSoFileName);

            if (outputSoFileName == null) {
                mResult.setCode(CommonResultCode.CODE_SO_PATCH_PARSE_FAILED);
                return;
            }
        }
        // Reached only when every listed part succeeded; types not in the set are skipped.
        patchManager.saveParsedPatchInfo(patchInfo);
        mResult.setCode(CommonResultCode.CODE_OK);
        LogUtils.d("menderId: " + menderId + ", " + patchName + " parsed successful");
    }

    /**
     * Used for failures in run that happen before patchInfo is attached to the result.
     */
    private void dispatchParseError(int code) {
        mResult.setCode(code);
        CallbackMgr.dispatchParseResult(mResult);
    }
}
