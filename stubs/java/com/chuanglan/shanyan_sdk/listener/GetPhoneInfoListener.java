// Stand-in for ChuangLan ShanYan (闪验) one-key login: answers OneKeyLoginManager.getPhoneInfo (1022 = success).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
