package com.q1.mender.patch.constant;

/**
 * @desc 补丁框架参数常量
 */
public class PatchConstants {
	/**
	 * 接口返回字段：卸载
	 */
	public static final int RESULT_CODE_UNINSTALL = 1000;
	/**
	 * 接口返回字段：更新
	 */
	public static final int RESULT_CODE_UPDATE = 1001;
	/**
	 * 接口返回字段：回滚
	 */
	public static final int RESULT_CODE_ROLLBACK = 1002;
}
