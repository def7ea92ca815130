/*
 * Shows and hides one shared popup, inflated from the pop_item layout, whose image opens the SDK's
 * QR code view on click. The popup is held in a static field so that a later close call can find
 * the window an earlier show call created. Both calls go through the SDK's current activity.
 */
package com.q1.sdk.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.core.SdkManager;

public class PopUtils {

    /**
     * Null until the first show; after that the same window is reused.
     */
    public static PopupWindow popupWindow;

    /**
     * Returns at once when no popup was ever created; otherwise the dismissal is posted to the
     * activity's UI thread, where window changes belong.
     */
    public static void closeQrCodeEffect() {
        if (popupWindow == null) {
            return;
        }
        Activity activity = Q1SdkManager.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public static void showQrCodeEffect(View view, int X, int Y) {
        LayoutInflater inflater = (LayoutInflater) Q1SdkManager.getInstance().getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.pop_item, null, false);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        }
        ImageView iv_q1_fzp = (ImageView) contentView.findViewById(R.id.iv_q1_fzp);
        popupWindow.setOutsideTouchable(false);

        iv_q1_fzp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getSdkFacade().showQrCode();
            }
        });

        if (popupWindow == null) {
            return;
        }

        // Skipping a window that is already showing keeps repeated calls from showing it again; X
        // and Y are offsets applied with top gravity.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.TOP, X, Y);
        }
    }

}
