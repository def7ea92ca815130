/*
 * Formats the current time as year, month, day, hour, minute and second.
 */
package com.q1.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private final static DateFormat sFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    /**
     * synchronized because one SimpleDateFormat is shared, and that class is not safe for
     * concurrent use.
     */
    public static synchronized String getCurrentTime() {
        return sFormat.format(new Date());
    }

}
