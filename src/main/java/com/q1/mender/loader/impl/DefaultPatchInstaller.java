package com.q1.mender.loader.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.q1.mender.constant.CommonResultCode;
import com.q1.mender.constant.MenderConstants;
import com.q1.mender.entity.BaseResult;
import com.q1.mender.entity.DexPatchResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.entity.SoPatchResult;
import com.q1.mender.helper.Reflector;
import com.q1.mender.loader.PatchInstaller;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Set;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 默认补丁安装器：依次加载已解析补丁的 dex / res / so 部分
 */
public class DefaultPatchInstaller implements PatchInstaller {

    /**
     * 注入dex补丁的 pathList 及注入前的 dexElements，卸载时还原
     */
    private Object mPathList;
    private Object mOriginalDexElements;

    @Override
    public PatchResult installParsedPatch(Context context, PatchInfo info) {
        PatchResult result = new PatchResult(info.getMenderId());
        result.setPatchVersion(info.getPatchVersionCode());
        if (!(context instanceof Application)) {
            return finish(context, result, CommonResultCode.CODE_CONTEXT_PARAMS_INVALID, "Context must be an Application");
        }

        Set<String> type = info.getType();
        if (type.contains(MenderConstants.TYPE_DEX)) {
            DexPatchResult dexResult = new DexPatchResult();
            result.setDexPatchResult(dexResult);
            installDex(context, info, dexResult);
            if (dexResult.getCode() != CommonResultCode.CODE_OK) {
                return finish(context, result, dexResult.getCode(), dexResult.getMessage());
            }
        }
        if (type.contains(MenderConstants.TYPE_RES)) {
            ResPatchResult resResult = new ResPatchResult();
            result.setResPatchResult(resResult);
            installRes(context, info, resResult);
            if (resResult.getCode() != CommonResultCode.CODE_OK) {
                return finish(context, result, resResult.getCode(), resResult.getMessage());
            }
        }
        if (type.contains(MenderConstants.TYPE_SO)) {
            SoPatchResult soResult = new SoPatchResult();
            result.setSoPatchResult(soResult);
            installSo(info, soResult);
            if (soResult.getCode() != CommonResultCode.CODE_OK) {
                return finish(context, result, soResult.getCode(), soResult.getMessage());
            }
        }
        return finish(context, result, CommonResultCode.CODE_OK, null);
    }

    @Override
    public void uninstall() {
        if (mPathList == null) {
            return;
        }
        try {
            Reflector.with(mPathList).field("dexElements").set(mOriginalDexElements);
        } catch (Exception e) {
            LogUtils.e("restore dexElements failed: " + e.getMessage());
        }
        mPathList = null;
        mOriginalDexElements = null;
    }

    private PatchResult finish(Context context, PatchResult result, int code, String message) {
        result.setCode(code);
        result.setMessage(message);
        result.setSucceed(code == CommonResultCode.CODE_OK);
        PatchManager.getInstance(context).saveLoadedPatchResult(result);
        LogUtils.d("install patch " + result.getMenderId() + ", code: " + code + ", " + message);
        return result;
    }

    private void setResult(BaseResult result, int code, String message) {
        result.setCode(code);
        result.setMessage(message);
    }

    /**
     * 将补丁dex的 dexElements 插到宿主 ClassLoader 的最前面，再用 MenderTestDexLoad.isPatch 校验
     */
    private void installDex(Context context, PatchInfo info, DexPatchResult dexResult) {
        ClassLoader appLoader = context.getClassLoader();
        if (!(appLoader instanceof BaseDexClassLoader)) {
            setResult(dexResult, CommonResultCode.CODE_CLASS_LOADER_TYPE_ERROR, "ClassLoader type error: " + appLoader);
            return;
        }
        try {
            File optDir = new File(info.getBasePatchDir(), MenderConstants.DEX_PATH + File.separator + MenderConstants.OPT_DIR);
            optDir.mkdirs();
            DexClassLoader patchLoader = new DexClassLoader(info.getDexPatchPath(), optDir.getAbsolutePath(), null, appLoader);

            Object pathList = Reflector.with(appLoader).field("pathList").get();
            Object appElements = Reflector.with(pathList).field("dexElements").get();
            Object patchPathList = Reflector.with(patchLoader).field("pathList").get();
            Object patchElements = Reflector.with(patchPathList).field("dexElements").get();

            int patchLength = Array.getLength(patchElements);
            int appLength = Array.getLength(appElements);
            Object elements = Array.newInstance(appElements.getClass().getComponentType(), patchLength + appLength);
            System.arraycopy(patchElements, 0, elements, 0, patchLength);
            System.arraycopy(appElements, 0, elements, patchLength, appLength);
            Reflector.with(pathList).field("dexElements").set(elements);
            mPathList = pathList;
            mOriginalDexElements = appElements;

            boolean isPatch = Class.forName(MenderConstants.CHECK_DEX_CLASS, true, appLoader)
                    .getField(MenderConstants.CHECK_DEX_FIELD).getBoolean(null);
            if (!isPatch) {
                uninstall();
                setResult(dexResult, CommonResultCode.CODE_DEX_PATCH_LOAD_FAILED, "patch dex not loaded");
                return;
            }
            setResult(dexResult, CommonResultCode.CODE_OK, null);
        } catch (Throwable e) {
            uninstall();
            setResult(dexResult, CommonResultCode.CODE_DEX_PATCH_LOAD_FAILED, "load dex failed: " + e);
        }
    }

    /**
     * 用补丁 resources.apk 创建新的 AssetManager 与 Resources
     */
    private void installRes(Context context, PatchInfo info, ResPatchResult resResult) {
        String resPath = info.getResPatchPath();
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            int cookie = (Integer) addAssetPath.invoke(assets, resPath);
            if (cookie == 0) {
                setResult(resResult, CommonResultCode.CODE_RES_PATCH_LOAD_FAILED, "addAssetPath failed: " + resPath);
                return;
            }
            Resources base = context.getResources();
            resResult.setAssetManager(assets);
            resResult.setResources(new Resources(assets, base.getDisplayMetrics(), base.getConfiguration()));
        } catch (Throwable e) {
            setResult(resResult, CommonResultCode.CODE_RES_PATCH_LOAD_FAILED, "load res failed: " + e);
            return;
        }

        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(resPath, 0);
            packageName = packageInfo == null ? null : packageInfo.packageName;
        }
        if (TextUtils.isEmpty(packageName)) {
            setResult(resResult, CommonResultCode.CODE_RES_GET_PACKAGE_FAILED, "get res package name failed");
            return;
        }
        resResult.setResPackageName(packageName);
        setResult(resResult, CommonResultCode.CODE_OK, null);
    }

    /**
     * 按系统ABI加载 so/jni/&lt;abi&gt;/ 下的 so 文件
     */
    private void installSo(PatchInfo info, SoPatchResult soResult) {
        String soDir = info.getSoPatchDir();
        if (TextUtils.isEmpty(soDir) || !new File(soDir).isDirectory()) {
            setResult(soResult, CommonResultCode.CODE_SO_PATCH_DIR_NOT_EXISTS, "so dir not exists: " + soDir);
            return;
        }
        String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI};
        if (abis == null || abis.length == 0 || TextUtils.isEmpty(abis[0])) {
            setResult(soResult, CommonResultCode.CODE_SO_PATCH_GET_SYS_ABI_ERROR, "get abi failed");
            return;
        }
        File abiDir = null;
        for (String abi : abis) {
            File dir = new File(soDir, abi);
            if (dir.isDirectory()) {
                abiDir = dir;
                break;
            }
        }
        if (abiDir == null) {
            setResult(soResult, CommonResultCode.CODE_SO_PATCH_FILE_WRONG, "no so for abi " + abis[0]);
            return;
        }
        try {
            for (File so : abiDir.listFiles()) {
                if (so.getName().endsWith(".so")) {
                    System.load(so.getAbsolutePath());
                }
            }
        } catch (Throwable e) {
            setResult(soResult, CommonResultCode.CODE_SO_PATCH_FILE_WRONG, "load so failed: " + e);
            return;
        }
        setResult(soResult, CommonResultCode.CODE_OK, null);
    }
}
