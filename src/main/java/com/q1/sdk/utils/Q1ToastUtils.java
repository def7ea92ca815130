/*
 * Shows short messages and welcome dialogs over the SDK's current activity. Toasts use the
 * dialog_hint layout centered on screen. The two welcome variants build a WelcomeDialog and show
 * it only while an activity is present and not finishing.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.dialog.WelcomeDialog;

public class Q1ToastUtils {

    /**
     * Returns null and shows nothing when the SDK has no activity; the activity only supplies the
     * inflater, while the toast itself is built on the application context.
     */
    public static Toast ToastMessage(String str) {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        if (activity == null) {
            return null;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_hint, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        tv_hint.setText(str);
        Toast toast = new Toast(Q1SdkManager.getInstance().getApplication());
        // 后面两个参数是toast显示的位置，即正中央
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 控制toast显示的时长
        toast.setDuration(Toast.LENGTH_SHORT);
        // 将布局设置给toast
        toast.setView(view);
        toast.show();
        return toast;
    }

    /**
     * Null or empty text is skipped, so no blank toast appears.
     */
    public static void showTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        ToastMessage(tips);
    }

    public static void showWelcomeTip(String phoneNum) {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        WelcomeDialog welcomeDialog = new WelcomeDialog();
        // The q1_welcome string serves as a format pattern, with phoneNum as its argument.
        welcomeDialog.setWelcomeText(String.format(ResUtils.getString(R.string.q1_welcome),
                phoneNum));
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        welcomeDialog.show();
    }

    public static void showAddictionWelcomeTip(String text) {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        // Same flow as showWelcomeTip, but the dialog takes 6000 as a constructor argument and the
        // text is shown as given.
        WelcomeDialog welcomeDialog = new WelcomeDialog(6000);
        welcomeDialog.setWelcomeText(text);
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        welcomeDialog.show();
    }

}
