package com.q1.sdk.entity;

/**
 * 推荐注册的账号和密码
 */
public class RegAccountsEntity {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
