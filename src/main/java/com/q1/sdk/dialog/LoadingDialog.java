/*
 * Transparent, cancellable spinner dialog. The RotateLoading view found in initData starts
 * animating as soon as the layout is bound, and it is stopped when the dialog leaves the window so
 * the animation does not outlive it.
 */
package com.q1.sdk.dialog;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

/**
 * 正在加载
 */

public class LoadingDialog extends BaseTitleDialog {

    private RotateLoading loadingView;

    public LoadingDialog() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {
        loadingView = findViewById(R.id.view_loading);
        loadingView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingView.isStarted()) {
            loadingView.stop();
        }
    }
}
