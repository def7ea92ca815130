/*
 * Holds the AssetManager, Resources and package name produced for a res patch, and builds a single
 * ResHelper from them on demand.
 */
package com.q1.mender.entity;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.q1.mender.helper.ResHelper;

/**
 * Res补丁结果实体类
 */
public class ResPatchResult extends BaseResult {
    private AssetManager mAssetManager;
    private Resources mResources;
    private ResHelper mResHelper;
    private String mResPackageName;

    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    /**
     * Returns null if the context, the resources or the package name is missing. Otherwise it
     * builds the helper on the first call and returns that same helper afterward, even when a
     * different context is passed.
     */
    public ResHelper getResHelper(Context context) {
        if (context == null) {
            return null;
        }
        if (mResources == null) {
            return null;
        }

        if (TextUtils.isEmpty(mResPackageName)) {
            return null;
        }

        if (mResHelper == null) {
            mResHelper = new ResHelper(context, mResources, mResPackageName);
        }
        return mResHelper;
    }

    public String getResPackageName() {
        return mResPackageName;
    }

    public Resources getResources() {
        return mResources;
    }

    public void setAssetManager(AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    public void setResPackageName(String resPackageName) {
        mResPackageName = resPackageName;
    }

    public void setResources(Resources resources) {
        mResources = resources;
    }

}
