/*
 * Contract for loading and storing the most recently logged-in account.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.AccountInfo;

public interface AccountService {

    // 获取上次登录的账号
    AccountInfo getAccountInfo();

    // 存储账号
    void saveAccountInfo(AccountInfo account);

}
