/*
 * Shows a spinner dialog with no title on a given Context and hides it again. The Dialog is held
 * in a static field shared by every helper instance, so show first dismisses whatever spinner is
 * already showing, from any instance, before building a new one.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

/**
 * 正在加载Dialog
 */

public class LoadingDialogHelper {
    private Context context;
    private RotateLoading loadingView;
    public static Dialog dialog;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public void show() {
        dismiss();
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        loadingView = dialog.findViewById(R.id.view_loading);
        loadingView.start();
        dialog.show();
    }

    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
