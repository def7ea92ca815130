/*
 * Base request callback that shows the SDK loading view on start only when enabled, but hides it
 * on every finish, whether or not it was shown.
 */
package com.q1.sdk.callback;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.core.SdkManager;

/**
 * 请求的默认回调
 */
public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {

    //请求开始时是否显示加载
    protected boolean mIsShowLoading = false;

    /**
     * 设置请求开始时是否显示加载
     */
    public void setShowLoading(boolean isShowLoading) {
        mIsShowLoading = isShowLoading;
    }

    @Override
    public void onFinish() {
        SdkManager.getSdkFacade().hideLoading();
    }

    @Override
    public void onStart() {
        if (mIsShowLoading) {
            SdkManager.getSdkFacade().showLoading();
        }
    }

}
