// Stand-in for ChuangLan ShanYan (闪验) one-key login: answers OneKeyLoginManager.init (1022 = success).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
