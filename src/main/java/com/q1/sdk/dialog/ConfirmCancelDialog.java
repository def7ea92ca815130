/*
 * Generic tip dialog with confirm and cancel buttons whose texts come from the constructor. Clicks
 * are only forwarded to the listener; neither button closes the dialog on its own.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;

public class ConfirmCancelDialog extends SimpleTitleDialog {

    private TextView tipView;
    private Button okButton;
    private Button cancelButton;

    private String title;
    private String okText;
    private String cancelText;

    /**
     * Read on each click, so it may be set before or after showing; while it is null, clicks do
     * nothing.
     */
    private ConfirmCancelListener listener;

    public ConfirmCancelDialog(String title, String okText, String cancelText) {
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    protected void initData() {
        // The title's back and close buttons are hidden, so leaving the dialog depends on what the
        // listener does.
        setTitleRes(R.string.q1_tip);
        setCloseVisible(false);
        setBackVisible(false);

        tipView = findViewById(R.id.tv_tip);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onConfirm(v);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onCancel(v);
            }
        });

        // Applies the constructor texts; the setters below take effect only after this point.
        tipView.setText(title);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }

    /**
     * Before the dialog is shown the views have not been looked up, so the call is ignored.
     */
    public void setTipText(String title) {
        if (tipView == null) {
            return;
        }
        tipView.setText(title);
    }

    public void setOkText(String okText) {
        if (okButton == null) {
            return;
        }
        okButton.setText(okText);
    }

    public void setCancelText(String cancelText) {
        if (cancelButton == null) {
            return;
        }
        cancelButton.setText(cancelText);
    }

    public void setOnConfirmAndCancelClickListener(ConfirmCancelListener listener) {
        this.listener = listener;
    }

    public interface ConfirmCancelListener {
        void onConfirm(View v);

        void onCancel(View v);
    }
}
