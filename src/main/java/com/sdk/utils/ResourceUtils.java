/*
 * Looks up Android resource ids by name and type in the app's own package. init records a context
 * and a package name taken from the current process name. Every typed getter forwards to getResId
 * with a fixed resource type, and until init has run they all return 0.
 */
package com.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class ResourceUtils {
    private static final String TAG = "ResourceUtils";
    /**
     * Volatile so that values set by init on one thread are seen by lookups on others.
     */
    private static volatile String _packageName;
    private static volatile Context _context;
    private static volatile  boolean  printInfo = false;
    /**
     * 需要在使用Context的地方之前初始化
     *
     * @param context
     */
    public static void init(Context context) {
        init(context,false);
    }
    public static void init(Context context,boolean printInfo) {
        // A process name such as 'pkg.name:upgrade' is cut back to 'pkg.name' so resources resolve
        // in the base package; other process names are used unchanged.
        _packageName = getAppProcessName(context);
        if (_packageName.endsWith(":upgrade")) {
            _packageName = _packageName.substring(0, _packageName.lastIndexOf(":upgrade"));
        }
        _context = context;
        ResourceUtils.printInfo = printInfo;
        Log.i(TAG, "init: "+context+" printInfo:"+printInfo+ " thread:"+Thread.currentThread().getName());
    }

    public static String getAppProcessName(Context context) {
        if (context == null) {
            return "";
        }
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Finds this process by pid among the running processes; an empty string is returned
            // if none matches or the context is null.
            if (info.pid == pid)//得到当前应用
                return info.processName;
        }
        return "";
    }

    public static int getResId(String name, String defType) {
        if (_context == null) {
            Log.e(TAG,"getResId: content is null"+" packageName: "+_packageName+" defType:"+defType+" name:"+name+" thread:"+Thread.currentThread().getName());
            return 0;
        }

        // getIdentifier returns 0 when no resource of that name and type exists, so 0 means not
        // found whether or not init has run.
        int id = _context.getResources().getIdentifier(name, defType, _packageName);
        // Logs every lookup at error level, but only when init was called with printInfo true.
        if (printInfo)
        Log.e(TAG, "getResId packageName: "+_packageName+" defType:"+defType+" name:"+name+" id:"+id+" thread:"+Thread.currentThread().getName());
        return id;
    }

    public static final int getLayout(String name) {
        return getResId(name, "layout");
    }

    public static final int getId(String name) {
        return getResId(name, "id");
    }

    public static final int getMipmap(String name) {
        return getResId(name, "mipmap");
    }

    public static final int getDrawable(String name) {
        return getResId(name, "drawable");
    }

    public static final int getStyle(String name) {
        return getResId(name, "style");
    }

    public static final int getColor(String name) {
        return getResId(name, "color");
    }

    public static final int getDimen(String name) {
        return getResId(name, "dimen");
    }

    public static final int getAttr(String name) {
        return getResId(name, "attr");
    }

    public static final int getString(String name) {
        return getResId(name, "string");
    }

    public static final int getRaw(String name) {
        return getResId(name, "raw");
    }
}
