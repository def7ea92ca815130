package com.q1.common.util;

import java.io.Closeable;

public class ObjectUtils {

    /**
     * 关闭流，忽略异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
