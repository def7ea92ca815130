package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地保存的登录账号记录
 */
public class AccountInfo implements Serializable {

    private final Set<Account> accountSet = new HashSet<>();

    public Set<Account> getAccountSet() {
        return accountSet;
    }

    /**
     * 同一用户名只保留最新的一条
     */
    public void addAccount(Account account) {
        accountSet.remove(account);
        accountSet.add(account);
    }

    public void remove(Account account) {
        accountSet.remove(account);
    }

    public static class Account implements Serializable {
        private String username;
        private String password;
        private String time;
        private int loginType;
        private UserInfo userInfo;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Account)) {
                return false;
            }
            String other = ((Account) o).username;
            return username == null ? other == null : username.equals(other);
        }

        @Override
        public int hashCode() {
            return username == null ? 0 : username.hashCode();
        }
    }
}
