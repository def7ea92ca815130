package com.q1.sdk.dialog;

/**
 * 提示，即按 type 显示提示语的 PromptDialog
 */
public class TipDialog extends PromptDialog {

    public TipDialog(int type) {
        super(type);
    }
}
