/*
 * Leveled logger that sends each accepted message to logcat, to an optional callback and to a
 * dated file. A message is accepted when its level is at or above the threshold set by init;
 * printErrStackTrace skips that check. Each entry is formatted with String.format and prefixed
 * with a level tag and the log tag. It is then handed to the callback and to the file writer, in
 * that order.
 */
package com.sdk.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * MyLogUtils.v("Tag", "Hello");
 */
public class MyLogUtils {

    /**
     * Ordered so that a larger number is more severe; the methods below keep a message when level
     * <= its constant.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_PRINT_STACK = 5;

    private static Boolean MYLOG_SWITCH = true;

    private static Boolean MYLOG_WRITE_TO_FILE = true;
    // 日志程度，默认显示所有日志
    private static int level = LEVEL_VERBOSE;

    private static char MYLOG_TYPE = 'v';

    private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/xiaojingling.log";// 日志文件在sdcard中的路径

    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;

    private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称

    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("HH:mm:ss");// 日志的输出格式

    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式

    private static final String TAG = "MyLogImp";

    /**
     * Gate for file output: writeLogToFile returns at once while this is false, its default.
     */
    private static boolean writeLog;

    public interface LogCallBack {
        void onLog(String tag, int level, String msg);
    }

    private static LogCallBack callBack;

    /**
     * Sets the threshold and callback together; a null callback turns callback delivery off.
     * Example: level LEVEL_WARNING (3) drops v, d and i calls and keeps w and e.
     */
    public static void init(int level, LogCallBack cb) {
        MyLogUtils.level = level;
        callBack = cb;
        Log.w(TAG, "new log level: " + level);
    }

    private static void handleCallBack(String tag, int level, String msg) {
        // Read into a local once, so the null check and the call see the same callback even if
        // init runs on another thread.
        LogCallBack cb = callBack;
        if (null == cb) {
            return;
        }
        cb.onLog(tag, level, msg);
    }

    public static int getLogLevel() {
        return level;
    }

    public static void v(String tag, String format, Object... args) {
        if (level <= LEVEL_VERBOSE) {
            String msg = getLog(format, args);
            Log.v(tag, msg);
            String logStr = "[VERBOSE]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_VERBOSE, logStr);
            writeLogToFile(logStr);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (level <= LEVEL_DEBUG) {
            String msg = getLog(format, args);
            Log.d(tag, msg);
            String logStr = "[DEBUG  ]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_DEBUG, logStr);
            writeLogToFile(logStr);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (level <= LEVEL_INFO) {
            String msg = getLog(format, args);
            Log.i(tag, msg);
            String logStr = "[INFO   ]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_INFO, logStr);
            writeLogToFile(logStr);
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (level <= LEVEL_WARNING) {
            String msg = getLog(format, args);
            Log.w(tag, msg);
            String logStr = "[WARNING]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_WARNING, logStr);
            writeLogToFile(logStr);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (level <= LEVEL_ERROR) {
            String msg = getLog(format, args);
            Log.e(tag, msg);
            String logStr = "[ERROR  ]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_ERROR, logStr);
            writeLogToFile(logStr);
        }
    }

    /**
     * Logged regardless of level and reported to the callback as LEVEL_PRINT_STACK; the trace is
     * appended after two spaces.
     */
    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String msg = getLog(format, args);
        // getLog returns null when both format and args are null, so an empty string is used
        // instead.
        if (msg == null) {
            msg = "";
        }
        msg = msg + "  " + Log.getStackTraceString(tr);
        Log.e(tag, msg);
        String logStr = "[ErrStack]" + tag + "-" + msg;
        handleCallBack(tag, LEVEL_PRINT_STACK, logStr);
        writeLogToFile(logStr);
    }

    private static String getLog(String format, Object[] args) {
        String msg;
        // Varargs with no extra arguments arrive as an empty array, not null, so String.format
        // still runs and a stray '%' in the text can make it throw.
        if (args == null) {
            msg = format;
        } else {
            try {
                msg = String.format(format, args);
            } catch (Exception e) {
                // A bad format or mismatched arguments do not reach the caller; the raw format is
                // logged with the argument count instead, e.g. 'x %d' with no args gives 'x %d
                // error args argsLength:0'.
                msg = format + " error args argsLength:" + args.length;
            }
        }
        return msg;
    }

    public static void writeLogToFile(String logStr) {
        if (!writeLog) {
            return;
        }
        Date nowtime = new Date();
        // The file name is the current day as yyyy-MM-dd followed by Log.txt, so each day gets a
        // new file; each line starts with HH:mm:ss.
        String needWriteFiel = logfile.format(nowtime);
        String needWriteMessage = myLogSdf.format(nowtime) + " " + logStr;
        // The configured path is treated as a directory and is created, with its parents, if it is
        // absent.
        File file = new File(MYLOG_PATH_SDCARD_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        File f = new File(file.toString(), needWriteFiel + MYLOGFILEName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception e) {
            }
        }
        FileWriter filerWriter = null;
        BufferedWriter bufferWriter = null;
        try {
            // Opened in append mode, so earlier entries from the same day are kept.
            filerWriter = new FileWriter(f, true);
            bufferWriter = new BufferedWriter(filerWriter);
            bufferWriter.write(needWriteMessage);
            bufferWriter.newLine();
            bufferWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
