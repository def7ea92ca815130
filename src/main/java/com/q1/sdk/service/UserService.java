/*
 * Contract for reading, parsing from a token, saving and clearing user information.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.UserInfo;

public interface UserService {

    UserInfo getUserInfo();

    UserInfo parseUserInfo(String token);

    void saveUserInfo(UserInfo userInfo);

    void clearUserInfo();

}
