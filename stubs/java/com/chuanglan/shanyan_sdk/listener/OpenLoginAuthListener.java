// Stand-in for ChuangLan ShanYan (闪验) one-key login: answers the opening of the auth page (1000 = success).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
