package com.q1.sdk;

/**
 * 头条广告登录/注册状态（上报由 ToutiaoAdapter 经 Advertiser 完成）
 */
public class ToutiaoHelper {

    private static ToutiaoHelper sInstance;

    private boolean register;
    private boolean login;

    private ToutiaoHelper() {
    }

    public static ToutiaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ToutiaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ToutiaoHelper();
                }
            }
        }
        return sInstance;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
