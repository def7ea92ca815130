package com.q1.sdk.dialog;

/**
 * 登录界面（手机号/账号登录），即 AccountLoginWayDialog
 *
 * @param mode 1 手机号登录，2 账号登录
 */
public class LoginDialog extends AccountLoginWayDialog {

    public LoginDialog(int mode) {
        super(mode);
    }
}
