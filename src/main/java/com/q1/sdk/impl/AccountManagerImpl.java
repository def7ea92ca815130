/*
 * Keeps the list of remembered login accounts behind the AccountManager interface. AccountInfo is
 * loaded from AccountServiceImpl once and held in cachedInfo, and every read goes through
 * getAccountInfo. saveAccount and removeAccount change that cached object and then write it back
 * to the store. The read methods copy the account set into a list sorted newest first by account
 * time, and getCurrentAccount takes the head of the list of accounts that have a password.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;

import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.AccountManager;
import com.q1.sdk.service.impl.AccountServiceImpl;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class AccountManagerImpl implements AccountManager {
    private final AccountServiceImpl accountStore;
    /**
     * Filled lazily by getAccountInfo and replaced by saveAccount. removeAccount uses it directly,
     * so a read or a save must have filled it first.
     */
    private AccountInfo cachedInfo;
    public static final String TAG = "AccountManager";// 账号管理

    public AccountManagerImpl() {
        accountStore = new AccountServiceImpl();
    }

    @Override
    public List<AccountInfo.Account> getValidAccounts() {
        Set<AccountInfo.Account> accounts = getAccountInfo().getAccountSet();
        List<AccountInfo.Account> validList = new ArrayList<>();
        for (AccountInfo.Account account : accounts) {
            if (TextUtils.isEmpty(account.getPassword())) {
                continue;
            }
            validList.add(account);
            // 按照最后登录时间从大到小排序
            Collections.sort(validList, new Comparator<AccountInfo.Account>() {
                @Override
                public int compare(AccountInfo.Account o1, AccountInfo.Account o2) {
                    // Comparing o2 to o1 reverses the natural order, so the newest time comes
                    // first; the order follows the compareTo of whatever StringUtil.timeStampDate
                    // produced.
                    return o2.getTime().compareTo(o1.getTime());
                }
            });
        }
        return validList;
    }

    @Override
    public void removeAccount(AccountInfo.Account account) {
        // Removes the account from the cached copy and from a freshly loaded store copy, then
        // saves the store copy, so memory and storage stay in step.
        AccountInfo local = accountStore.getAccountInfo();
        cachedInfo.remove(account);
        local.remove(account);
        accountStore.saveAccountInfo(local);
    }

    @Override
    public void saveAccount(String account, String password, long loginTime, int loginType, UserInfo userInfo) {
        if (TextUtils.isEmpty(account)) {
            Q1LogUtils.d("save failed, username cannot be null");
            return;
        }
        // Starts from the cached info, so the new entry is added next to the accounts already
        // held.
        AccountInfo info = getAccountInfo();
        AccountInfo.Account newAccount = new AccountInfo.Account();//设置登录成功的数据
        newAccount.setUsername(account);//用户名
        newAccount.setPassword(password);//密码
        newAccount.setTime(StringUtil.timeStampDate(loginTime));//登录时间
        newAccount.setLoginType(loginType);//登录方式
        newAccount.setUserInfo(userInfo);//存储用户信息
        info.addAccount(newAccount);
        // Caches before persisting, so later reads see the new account without reloading from the
        // store.
        cachedInfo = info;
        accountStore.saveAccountInfo(info);
    }


    //获取账号信息
    @Override
    public List<AccountInfo.Account> getAccounts() {
        List<AccountInfo.Account> list = new ArrayList<>();//创建一个集合
        Set<AccountInfo.Account> accounts = getAccountInfo().getAccountSet();//获取本地存储的账号信息
        // A null or empty set leaves the returned list empty instead of failing.
        if (accounts != null && accounts.size() > 0) {
            list.addAll(accounts);//将本地存储的账号信息添加到集合中
            // 按照最后登录时间从大到小排序
            Collections.sort(list, new Comparator<AccountInfo.Account>() {
                @Override
                public int compare(AccountInfo.Account o1, AccountInfo.Account o2) {
                    return o2.getTime().compareTo(o1.getTime());
                }
            });
        }
        return list;
    }

    /**
     * 得到最新登录的账号
     */
    @Override
    public AccountInfo.Account getCurrentAccount() {
        // When no account has a password, a blank Account is returned instead of null, so callers
        // must check its fields rather than test for null.
        AccountInfo.Account account = new AccountInfo.Account();
        List<AccountInfo.Account> accountList = getValidAccounts();//获取到存储的账号数据
        if (accountList != null && accountList.size() > 0) {
            return accountList.get(0);
        }
        return account;
    }

    @Override
    public AccountInfo getAccountInfo() {
        // Loads from the store only on the first call; later calls return the same object, which
        // the write methods change in place.
        if (cachedInfo == null) {
            cachedInfo = accountStore.getAccountInfo();//获取账号信息
        }
        return cachedInfo;
    }


}
