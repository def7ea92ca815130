package com.q1.mender.loader;

/**
 * 检测dex补丁是否加载成功：宿主中为 false，补丁dex中的同名类为 true
 *
 */
public class MenderTestDexLoad {
    public static boolean isPatch = false;
}
