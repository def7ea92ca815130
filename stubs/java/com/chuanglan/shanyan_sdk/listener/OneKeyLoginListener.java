// Stand-in for ChuangLan ShanYan (闪验) one-key login: answers the one-key login (1000 = success, result {"token": ...}).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
