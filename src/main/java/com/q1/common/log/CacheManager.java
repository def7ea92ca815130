/*
 * Keeps a bounded in-memory list of log lines and rewrites two files from it: a serialized copy
 * beside the log file and the plain-text log file itself. At start the list is restored from the
 * serialized copy. save appends a line and, once past the limit, drops the oldest. Once ten or
 * more entries are pending, or when the timer finds any pending, write2File runs the synchronized
 * rewrite as a background task.
 */
package com.q1.common.log;

import bolts.Task;

import com.q1.common.util.DigestUtils;
import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * @param cnt 缓存日志的总数
 * @param cacheFilePath 指定缓存日志的文件路径
 * 
 * 日志缓存入磁盘管理器，周期性每隔5秒中写入到硬盘中{@link #write2File()}
 */
public class CacheManager {

	public static final String TAG = "CacheManager";

	public static CacheManager getInstance() {

		return null;
	}

	/**
	 * 缓存实体
	 */
	private List<String> mList;

	/**
	 * 当前记录个数
	 */
	private int mCurrentSize;

	/**
	 * 最大记录个数
	 */
	private final int mMaxSize;

	/**
	 * 当前保存的个数
	 */
	private int mCount;

	/**
	 * 缓存文件
	 */
	private final File mCacheFile;

	public CacheManager(int cnt, String cacheFilePath) {
		this.mMaxSize = cnt;

		// mCacheFile must be set before getCacheFile runs, because the serialized file's name is
		// derived from it.
		mCacheFile = FileUtils.createFileIfNotExists(cacheFilePath);
		// When no serialized copy can be read, readObject yields null and an empty list is used.
		mList = FileIOUtils.readObject(getCacheFile());
		if (mList == null) {
			mList = new LinkedList<String>();
		}
		mCurrentSize = mList.size();

		// 每隔一定时间刷新到磁盘中（如：5秒钟）
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (mCount <= 0) { // 过滤
					return;
				}
				write2File();
			}
		}, 0, 5 * 1000);
	}

	/**
	 * 存储原始二进制格式的文件
	 */
	private File getCacheFile() {
		// Hidden file in the same directory, named with a dot followed by the MD5 of the log
		// file's name.
		String name = "." + DigestUtils.getMD5(mCacheFile.getName());
		return FileUtils.createFileIfNotExists(new File(mCacheFile.getParent(), name));
	}

	/**
	 * 将缓存序列化保存，并按行写入日志文件
	 */
	private synchronized void write2FileInternal() {
		// The counter is reset under the same lock that save uses, so lines saved after this point
		// count toward the next write.
		mCount = 0; // 重置缓存
		FileIOUtils.writeObject(mList, getCacheFile()); // 缓存到文件中
		BufferedWriter bw = null;
		try {
			// The file is opened without append, so each write replaces the whole text file with
			// the current list.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mCacheFile)));
			for (String str : mList) {
				bw.write(str);
				bw.newLine();
			}
			bw.flush();
		} catch (Exception e) {
		} finally {
			ObjectUtils.closeQuietly(bw);
		}
		
	}

	public synchronized void save(String str) {
		mCount++;
		mCurrentSize++;
		// mCurrentSize keeps growing past mMaxSize. Once it is over, every save removes the head.
		// A list starting at or below the limit therefore stays at mMaxSize; with 1024, the 1025th
		// save drops the first line.
		if (mCurrentSize > mMaxSize) {
			mList.remove(0);
		}

		mList.add(str);

		if (mCount >= 10) { // 缓存10条记录，写入到硬盘中
			write2File();
		}
	}

	/**
	 * 写入到磁盘中
	 */
	public void write2File() {
		if (mList == null) { // 还没有初始化完毕不写数据到磁盘
			return;
		}
		Task.callInBackground(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				write2FileInternal();
				return null;
			}
		});
	}

}
