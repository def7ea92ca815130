/*
 * Receives each log message by level, letting loggers forward entries to extra outputs.
 */
package com.q1.common.log;

/**
 * 日志回调，用来实现日志拓展
 */
public interface Callback {

	void d(String tag, String msg);
	
	void e(String tag, String msg);
	
	void i(String tag, String msg);
	
	void v(String tag, String msg);
	
	void w(String tag, String msg);
}
