/*
 * Builder creates Logger instances and registers each one by tag in a static map. Static helpers
 * can then look an instance up and add or remove its callbacks. Each log call first passes the
 * message to every registered callback whatever its level. It then writes to Android's log only
 * when the level meets the configured minimum. If disk caching was enabled with a path, it also
 * formats a timestamped line and hands it to a CacheManager. Building a second logger with the
 * same tag replaces the first one in the map.
 */
package com.q1.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.FileUtils;
import com.q1.common.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * log日志
 */
public class Logger {

	/**
	 * 控制台输出的所有log
	 */
	public static final int LOG_LEVEL_VERBOSE = 1;
	public static final int LOG_LEVEL_DEBUG = 2;
	public static final int LOG_LEVEL_INFO = 3;
	public static final int LOG_LEVEL_WARNING = 4;
	public static final int LOG_LEVEL_ERROR = 5;
	/** 不显示debug */
	public static final int LOG_LEVEL_NONE = 1024;

	/**
	 * 日志回调（主要用来实现日志拓展）
	 */
	private final List<Callback> mCallbacks;

	/**
	 * Minimum level for console output only.
	 */
	private final int mLevel;

	private final String mTag;

	private final String mCacheFilePath;

	private final boolean mNeedDiskCache;

	private CacheManager mCacheManager;

	private static final Map<String, Logger> sCache;

	/**
	 * Registration in sCache happens last and makes the instance reachable through shareInstance.
	 * A null builder callback is skipped by addCallback.
	 */
	private Logger(Builder builder) {
		mCallbacks = new ArrayList<Callback>();
		mTag = builder.tag;
		mLevel = builder.level;
		mNeedDiskCache = builder.needDiskCache;
		mCacheFilePath = builder.cacheFilePath;
		int maxCacheLine = builder.maxCacheLine;

		// Disk caching needs both the flag and a non-empty path. Otherwise mCacheManager stays
		// null and saveInternal returns early.
		if (mNeedDiskCache && !TextUtils.isEmpty(mCacheFilePath)) {
			mCacheManager = new CacheManager(maxCacheLine, mCacheFilePath);
		}
		addCallback(builder.callback);
		sCache.put(mTag, this);
	}

	static {
		sCache = new HashMap<String, Logger>();
	}

	public static void addCallback(String tag, Callback callback) {
		Logger instance = shareInstance(tag);
		Log.d("q1test", "" + instance);
		if (instance == null) {
			return;
		}
		instance.addCallback(callback);
	}

	/**
	 * 按级别打印日志信息
	 * 
	 * @param msg
	 *            日志信息
	 */
	private void log(int logLevel, Object msg) {
		LogInfo logInfo = new LogInfo();
		logInfo.logLevel = logLevel;
		logInfo.content = msg;
		logInfo.tag = mTag;
		String levelName = "";
		// Callbacks are called before any level check, so they see every message. An unknown level
		// reaches no callback and gets an empty level name.
		switch (logLevel) {
		case LOG_LEVEL_VERBOSE:
			levelName = "V";
			for (Callback callback : mCallbacks) {
				callback.v(mTag, String.valueOf(msg));
			}
			break;
		case LOG_LEVEL_DEBUG:
			levelName = "D";
			for (Callback callback : mCallbacks) {
				callback.d(mTag, String.valueOf(msg));
			}
			break;
		case LOG_LEVEL_INFO:
			levelName = "I";
			for (Callback callback : mCallbacks) {
				callback.i(mTag, String.valueOf(msg));
			}
			break;
		case LOG_LEVEL_WARNING:
			levelName = "W";
			for (Callback callback : mCallbacks) {
				callback.w(mTag, String.valueOf(msg));
			}
			break;
		case LOG_LEVEL_ERROR:
			levelName = "E";
			for (Callback callback : mCallbacks) {
				callback.e(mTag, String.valueOf(msg));
			}
			break;

		default:
			break;
		}
		logInfo.levelName = levelName;
		loggerInternal(logInfo);
		// Saving also ignores mLevel, so messages filtered from the console are still cached.
		saveInternal(logInfo);
	}

	private void loggerInternal(LogInfo logInfo) {
		int logLevel = logInfo.logLevel;
		String msg = String.valueOf(logInfo.content);

		// With mLevel at DEBUG (2), a VERBOSE (1) message returns here, while a WARNING (4)
		// message is printed.
		if (logLevel < mLevel) {
			return;
		}

		switch (logLevel) {
		case LOG_LEVEL_VERBOSE:
			Log.v(mTag, msg);
			break;
		case LOG_LEVEL_DEBUG:
			Log.d(mTag, msg);
			break;
		case LOG_LEVEL_INFO:
			Log.i(mTag, msg);
			break;
		case LOG_LEVEL_WARNING:
			Log.w(mTag, msg);
			break;
		case LOG_LEVEL_ERROR:
			Log.e(mTag, msg);
			break;

		default:
			break;
		}
	}

	public static void removeCallback(String tag, Callback callback) {
		Logger instance = shareInstance(tag);
		if (instance == null) {
			return;
		}
		instance.removeCallback(callback);
	}

	/**
	 * 缓存日志文件
	 * 
	 * @param logInfo
	 *            日志信息
	 */
	private void saveInternal(LogInfo logInfo) {

		if (!mNeedDiskCache) {
			return;
		}

		if (mCacheManager == null) {
			return;
		}

		// 创建日志缓存文件
		if (FileUtils.createFileIfNotExists(mCacheFilePath) == null) {
			return;
		}

		// Line layout is time, space, level letter, slash, tag, colon, space, content, as in
		// "<time> D/Q1COMMON: hello".
		StringBuilder sb = new StringBuilder(TimeUtils.getCurrentTime());
		sb.append(" ").append(logInfo.levelName).append("/");
		sb.append(logInfo.tag).append(": ");
		sb.append(logInfo.content);

		mCacheManager.save(sb.toString());
	}

	public static Logger shareInstance() {
		// HashMap order is unspecified, so this returns an arbitrary registered logger, or null
		// when none has been built.
		if (sCache.size() == 0) {
			return null;
		}
		return sCache.values().iterator().next();
	}

	public static Logger shareInstance(String tag) {
		if (sCache.containsKey(tag)) {
			return sCache.get(tag);
		}
		return null;
	}

	public void addCallback(Callback callback) {
		if (callback == null) {
			return;
		}
		mCallbacks.add(callback);
	}

	/**
	 * 写入到debug日志
	 */
	public void d(Object msg) {
		log(LOG_LEVEL_DEBUG, msg);
	}

	/**
	 * 写入到error日志
	 */
	public void e(Object msg) {
		log(LOG_LEVEL_ERROR, msg);
	}

	/**
	 * 写入到info日志
	 */
	public void i(Object msg) {
		log(LOG_LEVEL_INFO, msg);
	}

	public void removeCallback(Callback callback) {
		// Relies on equals and removes only the first matching registration.
		mCallbacks.remove(callback);
	}

	/**
	 * 写入到verbose日志
	 */
	public void v(Object msg) {
		log(LOG_LEVEL_VERBOSE, msg);
	}

	/**
	 * 写入到warning日志
	 */
	public void w(Object msg) {
		log(LOG_LEVEL_WARNING, msg);
	}

	public static class Builder {

		/**
		 * Defaults are tag Q1COMMON, DEBUG level, no disk cache and at most 1024 cached lines.
		 */
		private String tag = "Q1COMMON";

		private int level = LOG_LEVEL_DEBUG;

		/**
		 * 是否需要将日志缓存到磁盘
		 */
		private boolean needDiskCache = false; // 默认不需要

		private String cacheFilePath;

		private Callback callback;

		private int maxCacheLine = 1024;

		public Builder() {

		}

		public Logger build() {
			return new Logger(this);
		}

		public Builder cacheFilePath(String cacheFilePath) {
			this.cacheFilePath = cacheFilePath;
			return this;
		}

		public Builder callback(Callback callback) {
			this.callback = callback;
			return this;
		}

		public Builder level(int level) {
			this.level = level;
			return this;
		}

		public Builder maxCacheLine(int maxCacheLine) {
			this.maxCacheLine = maxCacheLine;
			return this;
		}

		public Builder needDiskCache(boolean needDiskCache) {
			this.needDiskCache = needDiskCache;
			return this;
		}

		public Builder tag(String tag) {
			this.tag = tag;
			return this;
		}

	}
}
