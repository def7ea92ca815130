/*
 * Keeps the current user's UserInfo as a Java-serialized object in "userinfo.cache", inside the
 * app-private "q1sdk" directory. parseUserInfo builds a UserInfo from the claims of a JWT and also
 * stores the user ID in preferences. saveUserInfo writes a UserInfo to the file and getUserInfo
 * reads it back. clearUserInfo writes a null object, so a later getUserInfo returns null.
 */
package com.q1.sdk.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.service.UserService;
import com.q1.sdk.token.JwtToken;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserServiceImpl implements UserService {


    public static final String TAG = "UserService";

    /**
     * Only builds the path; the file is created later, by saveUserInfo.
     */
    private File getUserInfoFile() {
        Context context = Q1SdkManager.getInstance().getContext();
        File userInfoDir = context.getDir("q1sdk", Context.MODE_PRIVATE);
        File userInfoFile = new File(userInfoDir, "userinfo.cache");
        return userInfoFile;
    }

    @Override
    public UserInfo getUserInfo() {
        // Returns null both when reading fails (missing file or a bad stream) and when a null
        // object was stored by clearUserInfo.
        UserInfo userInfo = null;
        try {
            File userInfoFile = getUserInfoFile();
            ObjectInputStream objectInput = new ObjectInputStream(new FileInputStream(userInfoFile));
            userInfo = (UserInfo) objectInput.readObject();
            objectInput.close();
        } catch (Exception ex) {
            Q1LogUtils.d("read userInfo failed, " + ex.getMessage());
        }
        return userInfo;
    }

    public UserInfo parseUserInfo(String token) {

        UserInfo userInfo = new UserInfo();

        // The JwtToken is constructed outside the try, so any exception from the constructor
        // reaches the caller instead of being logged.
        JwtToken jwtToken = new JwtToken(token);
        try {

            Q1LogUtils.d("JWT  token received");

            // Claims are read in this order, and the first one that throws stops the rest. The
            // UserInfo returned is then only partly filled: for example, a failure at IsBindMobile
            // leaves the user ID, name and visitor flag set but nothing after them.
            String userId = jwtToken.getClaim("UserId").asString();
            userInfo.setUserId(userId);
            // The user ID goes into preferences before the other claims are read, so it is saved
            // even if a later claim fails.
            Q1SpUtils.saveUserId(userId);

            userInfo.setUserName(jwtToken.getClaim("UserName").asString());
            userInfo.setVisitor(jwtToken.getClaim("IsVisitor").asBoolean());
            userInfo.setIsBindMobile(jwtToken.getClaim("IsBindMobile").asBoolean());
            userInfo.setIsPassWord(jwtToken.getClaim("IsPassWord").asBoolean());

            userInfo.setReadNameStatus(jwtToken.getClaim("RealNameStatus").asInteger());
            userInfo.setNoneKid(jwtToken.getClaim("NoneKid").asInteger());

            userInfo.setMobileNumber(jwtToken.getClaim("MobileNumber").asString());
            userInfo.setExp(jwtToken.getClaim("exp").asLong());

            // IsNewUser is read as a string. Boolean.parseBoolean gives true only for "true", in
            // any letter case, and a missing or empty claim leaves the field at its default.
            String isNewUser = jwtToken.getClaim("IsNewUser").asString();
            if (!TextUtils.isEmpty(isNewUser)) {
                boolean newUser = Boolean.parseBoolean(isNewUser);
                userInfo.setNewUser(newUser);
                Q1LogUtils.d("isNewUser:" + newUser);
            }

        } catch (Exception e) {
            Q1LogUtils.d("saveToken Exception:" + e.getMessage());
        }

        return userInfo;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        ObjectOutputStream oos = null;

        try {
            File userInfoFile = getUserInfoFile();
            if (!userInfoFile.exists()) userInfoFile.createNewFile();

            oos = new ObjectOutputStream(new FileOutputStream(userInfoFile));
            // Writing null is allowed here and stores a null reference, which is how clearUserInfo
            // empties the cache.
            oos.writeObject(userInfo);
            oos.flush();
            Q1LogUtils.d("save userInfo succeed");

        } catch (IOException ex) {
            Q1LogUtils.d("save userInfo failed, " + ex.getMessage());
        } finally {
            ObjectUtils.closeQuietly(oos);
        }
    }

    @Override
    public void clearUserInfo() {
        saveUserInfo(null);
    }
}
