// Stand-in for ByteDance AppLog (巨量引擎/Ocean Engine): receives the log lines of AppLog.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
