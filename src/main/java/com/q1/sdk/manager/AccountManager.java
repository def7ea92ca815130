/*
 * Contract for saving, listing and removing remembered login accounts and for picking the most
 * recent one; AccountManagerImpl backs it with a cached AccountInfo.
 */
package com.q1.sdk.manager;

import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.UserInfo;

import java.util.List;

public interface AccountManager {
    List<AccountInfo.Account> getValidAccounts();
    void removeAccount(AccountInfo.Account account);
    void saveAccount(String account, String password, long loginTime, int loginType, UserInfo userInfo);
    List<AccountInfo.Account> getAccounts();
    AccountInfo.Account getCurrentAccount();
    AccountInfo getAccountInfo();
}
