package com.q1.mender.entity;

/**
 * 结果实体基类
 *
 */
public class BaseResult {
    /**
     * 结果码，见 {@link com.q1.mender.constant.CommonResultCode}
     */
    protected int code;
    /**
     * 结果信息
     */
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
