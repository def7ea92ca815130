// Stand-in for ChuangLan ShanYan (闪验) one-key login: answers OneKeyLoginManager.startAuthentication (2000 = success).
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
