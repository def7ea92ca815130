// Stand-in for ChuangLan ShanYan (闪验) one-key login: clicks on the auth page (type 1 = agreement link, type 2 = privacy checkbox).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String result);
}
