package com.q1.mender.constant;

/**
 * 返回值code
 *
 */
public class CommonResultCode {
    /**
     * 加载执行之后的成功和失败
     */
    public static final int CODE_OK = 1;

    /**
     * 补丁文件不存在
     */
    public static final int CODE_PATCH_FILE_NOT_EXISTS = 3;

    /**
     * 补丁文件格式错误
     */
    public static final int CODE_PATCH_FILE_FORMAT_WRONG = 4;

    /**
     * 补丁文件解密错误
     */
    public static final int CODE_PATCH_FILE_DECRYPT_ERROR = 5;

    /**
     * 解析补丁文件，获取补丁信息错误
     */
    public static final int CODE_PATCH_INFO_FILE_PARSE_FAILED = 6;

    /**
     * 补丁信息文件缺少测试唯一标识
     */
    public static final int CODE_PATCH_INFO_FILE_LACK_MENDER_ID = 7;

    /**
     * 补丁文件已经被解析过，不再尝试
     */
    public static final int CODE_PATCH_FILE_ALREADY_PARSED = 8;

    /**
     * 已安装的补丁太老,无需在安装
     */
    public static final int CODE_PATCH_VERSION_TOO_OLD = 9;

    /**
     * 无法在私有目录中获取到补丁信息文件
     */
    public static final int CODE_PATCH_INFO_NOT_EXISTS = 12;

    /**
     * 当前SDK版本暂不支持Mender（只支持4.4以上）
     */
    public static final int CODE_MENDER_NOT_SUPPORTED = 13;


    //--------------针对Dex处理-------------------------------------------------

    /**
     * 解析Dex补丁失败
     */
    public static final int CODE_DEX_PATCH_PARSE_FAILED = 10;

    /**
     * 加载Dex补丁文件文件失败
     */
    public static final int CODE_DEX_PATCH_LOAD_FAILED = 15;

    /**
     * ClassLoader类型错误
     */
    public static final int CODE_CLASS_LOADER_TYPE_ERROR = 16;


    //-----------------针对资源处理-------------------------------------------------

    /**
     * 解析Res补丁失败
     */
    public static final int CODE_RES_PATCH_PARSE_FAILED = 11;

    /**
     * 加载资源补丁文件出错
     */
    public static final int CODE_RES_PATCH_LOAD_FAILED = 14;

    /**
     * 通过反射获取Resources包名出错
     */
    public static final int CODE_RES_GET_PACKAGE_FAILED = 17;

    //-----------------针对Native处理-------------------------------------------------

    /**
     * 解析Native补丁文件失败
     */
    public static final int CODE_SO_PATCH_PARSE_FAILED = 18;

    /**
     * so补丁目录不存在
     */
    public static final int CODE_SO_PATCH_DIR_NOT_EXISTS = 19;

    /**
     * 获取系统ABI出错
     */
    public static final int CODE_SO_PATCH_GET_SYS_ABI_ERROR = 21;

    /**
     * so补丁文件错误
     */
    public static final int CODE_SO_PATCH_FILE_WRONG = 22;

    //---------------Context检测的异常------------------------------------------------

    /**
     * Context必须为Application对象
     */
    public static final int CODE_CONTEXT_PARAMS_INVALID = 20;

}
