/*
 * Shows a top-aligned, full-screen immersive welcome banner on the SDK's current activity that
 * dismisses itself after a delay, 1500 ms by default, or on tap. show posts a delayed message to
 * the handler, which calls dismiss. Both show and dismiss check the window first and swallow any
 * exception.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.utils.StatusBarUtil;

public class WelcomeDialog extends Dialog {

    private TextView welcomeText;
    private int duration = 1500;
    private static final int DISMISS_WHAT = 10;

    public WelcomeDialog() {
        super(Q1SdkManager.getInstance().getActivity(), R.style.WelcomeDialogTheme);
        initView();
    }

    /**
     * time is the auto-dismiss delay in milliseconds.
     */
    public WelcomeDialog(int time) {
        super(Q1SdkManager.getInstance().getActivity(), R.style.WelcomeDialogTheme);
        duration = time;
        initView();
    }


    public void initView() {
        setContentView(R.layout.dialog_welcome);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        welcomeText = this.findViewById(R.id.tv_welcome);
        welcomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelcomeDialog.this.dismiss();
            }
        });
    }

    public void setWelcomeText(String welcomeLabel) {
        welcomeText.setText(welcomeLabel);
    }

    @Override
    public void dismiss() {
        try {
            // Returning early when there is no window, or when it is not showing, makes repeated
            // calls from the tap and the timer harmless.
            if (this.getWindow() == null) return;
            if (!this.isShowing()) return;
            super.dismiss();
        } catch (Exception exception) {
        }
    }

    @Override
    public void show() {
        try {
            if (this.getWindow() == null) return;
            // Making the window unfocusable while it is shown keeps it from disturbing the
            // immersive system-bar state applied just below. The flag is cleared again after
            // showing so the banner can take taps.
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            StatusBarUtil.fullScreenImmersive(this.getWindow().getDecorView());
            // The timer starts before the dialog is shown; a tap that dismisses it first leaves
            // this message to find the dialog not showing.
            handler.sendEmptyMessageDelayed(DISMISS_WHAT, duration);
            super.show();
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception exception) {
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * construction must happen on a thread with a Looper, normally the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == DISMISS_WHAT) {
                WelcomeDialog.this.dismiss();
            }
        }
    };

}
