package com.q1.sdk.dialog;

/**
 * 游客支付提示：绑定账号后再充值，或按配置直接支付/取消支付，即支付场景的 BindAccountHintDialog
 */
public class NoticeDialog extends BindAccountHintDialog {

    public NoticeDialog() {
        super(1);
    }
}
