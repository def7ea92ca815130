/*
 * Pairs a mobile string with a bound flag; the flag reads false and mobile null until set, and the
 * setters accept any value.
 */
package com.q1.sdk.entity;

public class BindingEntity {
    private String mobile;
    private boolean isBindMobile;

    public String getMobile() {
        return mobile;
    }

    public boolean isBindMobile() {
        return isBindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        isBindMobile = bindMobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
