package com.q1.mender.patch.entity;

/**
 * @desc 补丁上报额外参数
 */
public class ReportParams {
    /**
     * 当前log对应的补丁id
     */
    public String menderId;

    /**
     * 错误码
     */
    public int code;
}
