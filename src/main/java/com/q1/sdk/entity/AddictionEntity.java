/*
 * Holds a type code, a remaining-time count and a message behind plain getters and setters; the
 * ints read 0 and msg null until set, with no checks.
 */
package com.q1.sdk.entity;

public class AddictionEntity {
    private int type;
    private int remainTime;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public int getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
