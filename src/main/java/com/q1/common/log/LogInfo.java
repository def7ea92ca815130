/*
 * Mutable record of one log entry, passed from logging to disk caching.
 */
package com.q1.common.log;

/**
 * 日志信息实体
 */
public class LogInfo {
	public String tag;
	public int logLevel;
	public Object content;
	public String levelName;
}
