/*
 * Installs a process-wide crash hook that writes a timestamped message and stack trace to the
 * error log, then passes the crash on to whatever handler was installed before it.
 */
package com.sdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExceptionCatchUtils {
    public static void catchException()
    {
        // Captured before replacing it so the previous handler still runs and the usual crash
        // behaviour is kept.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread t, Throwable e)
            {
                long currentTimeMillis = System.currentTimeMillis();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String format = simpleDateFormat.format(new Date(currentTimeMillis));
                StringBuilder sb = new StringBuilder(format);
                sb.append(":\n");
                sb.append(e.getMessage());
                sb.append("\n");
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                sb.append(stringWriter.toString());

                MyLogUtils.e("MainActivity",sb.toString());

                // Delegates only after logging, so the log entry is written before the process is
                // taken down.
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        });
    }
}
